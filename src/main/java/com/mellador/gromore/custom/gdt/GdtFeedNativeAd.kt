/*
 * Wraps one loaded self-rendered ad from the com.qq.e native SDK as a mediation custom native ad.
 * The constructor copies the bidding price, texts and image URLs into the mediation fields once,
 * so later reads come from those copies and not from adData. registerView lets the mediation base
 * class bind first, then binds the same ad data to the container and turns the SDK's exposure and
 * click events into callAdShow and callAdClick, which is how the mediation layer learns of
 * impressions and clicks.
 */
package com.mellador.gromore.custom.gdt

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 广点通Feed自渲染广告：文字和图片在构造时从广告数据取一次
 */
class GdtFeedNativeAd(private val context: Context, private val adData: NativeUnifiedADData) : MediationCustomNativeAd() {
    init {
        // 客户端竞价时，价格取广告的 ECPM，负数按 0
        if (isClientBidding()) {
            // The price is set only under client bidding. Under client bidding an ecpm of -5 is
            // reported as 0.0 and 120 as 120.0.
            setBiddingPrice(adData.ecpm.coerceAtLeast(0).toDouble())
        }
        setTitle(adData.title)
        setDescription(adData.desc)
        setIconUrl(adData.iconUrl)
        setImageUrl(adData.imgUrl)
        // 单图大图
        setAdImageMode(3)
        setExpressAd(false)
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        clickExtraViews: List<View>?,
        mediationViewBinder: MediationViewBinder?
    ) {
        super.registerView(activity, container, clickViews, creativeViews, clickExtraViews, mediationViewBinder)
        // Only clickViews reach the native SDK; creativeViews, clickExtraViews and the view binder
        // are passed only to super.
        adData.bindAdToView(context, container, clickViews, object : NativeADEventListener {
            override fun onADExposed() {
                callAdShow()
            }

            override fun onADClicked() {
                callAdClick()
            }
        })
    }
}
