/*
 * Loads Tencent GDT feed ads for a mediation SDK's custom native slot and reports each outcome
 * back through the loader base class. The request runs on a background executor. It takes one of
 * two paths: self-rendered unified native ads or express template views sized from the slot. Each
 * path's listener turns a non-empty result into wrapper objects passed to callLoadSuccess, and
 * turns an empty result or a missing ad into callLoadFail. Bid results and debug messages go to a
 * shared tagged log.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.AdManager
import com.mellador.cn.report.AdType
import com.mellador.cn.report.AppExecutors
import com.mellador.cn.report.JsonUtils
import com.mellador.cn.report.StringFogHelper

/**
 * 广点通自定义Feed
 */
class GdtCustomerFeed : MediationCustomNativeLoader() {
    /**
     * 加载广告
     * @param context 上下文
     * @param adSlot 广告位
     * @param serviceConfig 广告参数
     */
    override fun load(
        context: Context,
        adSlot: AdSlot,
        serviceConfig: MediationCustomServiceConfig
    ) {
        // The request is built and started on the IO executor, so load returns at once. The result
        // arrives later only through the listener callbacks below.
        AppExecutors.ioExecutor.execute {
            // The base class decides the path. A true result uses self-rendered unified ads, and
            // anything else uses express template views.
            if (isNativeAd()) {
                printLog(StringFogHelper.decrypt("", ""))
                val nativeAd = NativeUnifiedAD(
                    context,
                    serviceConfig.adnNetworkSlotId,
                    object : NativeADUnifiedListener {
                        // The SDK's list may be null. The size is logged only when the list is
                        // present.
                        override fun onADLoaded(list: List<NativeUnifiedADData>?) {
                            if (list == null) {
                                printLog(StringFogHelper.decrypt("", ""))
                            } else {
                                printLog("" + list.size)
                            }
                            // A null or empty list counts as a failure with code 9999. The return
                            // stops the empty list from also reaching callLoadSuccess.
                            if (list == null || list.isEmpty()) {
                                //广点通Feed自渲染 请求成功，广告填充为空
                                callLoadFail(9999, StringFogHelper.decrypt("", ""))
                                return
                            }

                            //假定item是一个原生广告的对象
                            val ads = list.map { item ->
                                return@map item?.let { GdtFeedNativeAd(context, it) }
                            }
                            callLoadSuccess(ads)
                        }

                        // With an error, the SDK's own code and message are forwarded unchanged.
                        // Without one, the fixed code 40000 is reported instead.
                        override fun onNoAD(adError: AdError?) {
                            if (adError != null) {
                                printLog(
                                    "GdtCustomerReward_onNoAD errorCode = " + adError.errorCode
                                            + " errorMessage = " + adError.errorMsg
                                )
                                callLoadFail(adError.errorCode, adError.errorMsg)
                            } else {
                                callLoadFail(40000, StringFogHelper.decrypt("", ""))
                            }
                        }
                    })
                // Asks for as many ads as the slot's adCount. Fill or failure comes back through
                // onADLoaded or onNoAD above.
                nativeAd.loadData(adSlot.adCount)
            } else {
                //请求广告
                printLog(StringFogHelper.decrypt("", ""))
                // Unlike the unified path, express ads need a view size up front, which getAdSize
                // takes from the slot.
                val nativeExpressAd = NativeExpressAD(
                    context,
                    getAdSize(adSlot),
                    serviceConfig.adnNetworkSlotId,
                    object : NativeExpressAD.NativeExpressADListener {
                        override fun onADLoaded(views: List<NativeExpressADView>?) {
                            if (views == null) {
                                printLog(StringFogHelper.decrypt("", ""))
                            } else {
                                printLog("" + views.size)
                            }
                            // The same empty-fill rule applies here: a null or empty list fails
                            // with code 9999 and returns before any success is reported.
                            if (views == null || views.isEmpty()) {
                                //请求成功，广告填充为空
                                callLoadFail(9999, StringFogHelper.decrypt("", ""))
                                return
                            }

                            //假定item是一个原生广告的对象
                            val ads = views.map { item ->
                                return@map item?.let { GdtFeedExpressAd(context, it) }
                            }
                            callLoadSuccess(ads)
                        }

                        // Only onADLoaded and onNoAD affect this loader's result. The render,
                        // exposure, click, close and leave-app callbacks take no action here.
                        override fun onRenderFail(view: NativeExpressADView) {
                        }

                        override fun onRenderSuccess(view: NativeExpressADView) {
                        }

                        override fun onADExposure(view: NativeExpressADView) {
                        }

                        override fun onADClicked(view: NativeExpressADView) {
                        }

                        override fun onADClosed(view: NativeExpressADView) {
                        }

                        override fun onADLeftApplication(view: NativeExpressADView) {
                        }

                        override fun onNoAD(adError: AdError?) {
                            if (adError != null) {
                                printLog(
                                    "GdtCustomerReward_onNoAD errorCode = " + adError.errorCode
                                            + " errorMessage = " + adError.errorMsg
                                )
                                // Mirrors the unified path: the SDK's error is forwarded, and a
                                // null error becomes code 40000.
                                callLoadFail(adError.errorCode, adError.errorMsg)
                            } else {
                                callLoadFail(
                                        40000,
                                    StringFogHelper.decrypt("", ""))
                            }
                        }
                    })
                nativeExpressAd.loadAD(adSlot.adCount)
            }
        }
    }

    /**
     * @return 信息流广告尺寸，单位是dp。int型数据，-1代表全屏宽，-2代表自适应
     */
    private fun getAdSize(adSlot: AdSlot): ADSize {
        // The default is full-screen width (-1) with adaptive height (-2).
        var adSize: ADSize = ADSize(-1, -2)
        // Only a positive accepted width overrides the default. For example, 360.7f truncates to
        // ADSize(360, -2), while 0 keeps ADSize(-1, -2).
        if (adSlot.expressViewAcceptedWidth > 0) {
            adSize = ADSize(adSlot.expressViewAcceptedWidth.toInt(), -2)
        }
        return adSize
    }

    /**
     * 竞价结果回调，打印竞价结果信息
     */
    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        // The base class handles the bid result first. The rest of this method only builds a log
        // line.
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        // 按失败原因选择描述
        val (reasonData, reasonKey) = when (loseReason) {
            1 -> "" to ""
            10001 -> "" to ""
            else -> "" to ""
        }
        // The extra map is serialized with Gson, so a null map appears as the text null.
        printLog(
            "bidResult:是否在本次竞价中获胜:" + win + "" + winnerPrice + "" +
                    StringFogHelper.decrypt(reasonData, reasonKey) + ",extra:" + JsonUtils.gson.toJson(extra)
        )
    }

    /**
     * 是否是客户端bidding
     * @return true是 false不是
     */
    fun isClientBidding() = getBiddingType() == 1

    /**
     * Every message is logged under TAG, prefixed with the FEED event description and "_custom_".
     */
    internal fun printLog(msg: String) {
        AdLog.logDebugTagged(
            TAG,
            AdManager.describeEventType(AdType.FEED) + "_custom_\uff1a" + msg
        )
    }

    companion object {
        /**
         * One tag shared by all of this loader's log output, so its messages can be filtered
         * together.
         */
        private const val TAG = "TTMediationSDK\u2014\u2014GdtCustomerFeed"
    }
}
