/*
 * Shows one express banner ad inside a FrameLayout laid over the current Activity's content view.
 * Construction builds a hidden container and attaches it to the root view. loadAd sizes that
 * container to screen width by 60dp and requests one banner, which goes to loadListener. showAd
 * puts expressAd's view into the container when its mediation manager is ready; otherwise it sets
 * loaded, calls startLoading and loads again. onDestroy empties and hides the container and
 * notifies AdManager.sdkListener.
 */
package com.mellador.cn.report

import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class BannerAdManager(adKey: String) : BaseAd(adKey), AdHandler {
    private val codeId = adKey
    var expressAd: TTNativeExpressAd? = null
    /**
     * The container exists only if an Activity is current at construction. When it is null, every
     * container step is skipped and showAd never attaches a view for this instance.
     */
    private val container: FrameLayout? = AppInfoUtils.currentActivityOrNull?.let {
        FrameLayout(it)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so container is
     * already assigned when this block runs.
     */
    init {
        // 1. 获取当前Activity
        val activity = AppInfoUtils.currentActivityOrNull
        // 2. 获取根布局（android.R.id.content是系统预留的、唯一的根容器Id，所有Activity都有）
        val rootView: FrameLayout? =  activity?.findViewById(android.R.id.content)

        // 3. 创建广告容器的布局参数
        val adContainerParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL // 定位到底部居中
        }
        // loadAd later changes these params in place, and showAd casts them back, so they must
        // stay FrameLayout.LayoutParams.
        container?.layoutParams = adContainerParams
        container?.visibility = View.GONE // 默认隐藏

        // 4. 将广告容器添加到根布局（在内容之上）
        rootView?.addView(container)
    }

    /**
     * Each listener gets this manager and is built once, then reused for every load and show.
     */
    private val loadListener = BannerLoadListener(this)
    private val dislikeCallback = BannerDislikeCallback(this)
    private val interactionListener = BannerInteractionListener(this)

    companion object {
        init {
            StringFogHelper.decrypt("", "")
        }
    }

    override fun getAdType(): AdType {
       return AdType.BANNER
    }

    override fun loadAd() {
        AdLog.logDebug("GMBannerManager $codeId: loadAd")

        // The old ad is destroyed before the Activity checks, so it is released even when no new
        // request is made.
        expressAd?.destroy()

        val currentActivity = AppInfoUtils.currentActivityOrNull ?: return
        if(currentActivity.isDestroyed) return

        // 选择广告框大小
        val expressWidth = DisplayUtil.getScreenWidth(currentActivity)
        val expressHeight = DisplayUtil.dpToPx(currentActivity, 60f)

        // 设置广告框大小
        container?.layoutParams?.width = expressWidth
        // Setting the fields directly does not trigger a layout pass. The new size takes effect
        // when showAd reassigns container.layoutParams.
        container?.layoutParams?.height = expressHeight

        val adNativeLoader: TTAdNative =
            TTAdSdk.getAdManager().createAdNative(currentActivity)
        // The express view and the image get the same pixel size, and only one ad is requested.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(
                expressWidth.toFloat(),
                expressHeight.toFloat()
            )
            .setImageAcceptedSize(expressWidth, expressHeight)
            .setUserID(ClientIdStore.getClientId()) // 用户id
            .setAdCount(1) // 广告数量
            .setOrientation(
                if (AppInitializer.state == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    TTAdConstant.VERTICAL
                } else {
                    TTAdConstant.HORIZONTAL
                }
            ) // 屏幕方向
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    // 设置广告初始音量： 0.0 静音 1.0 有声
                    .setMuted(true).setVolume(0.toFloat())
                    .setBidNotify(true)
                    .build()
            )
            .build()
        // The request runs asynchronously, and its outcome reaches loadListener rather than this
        // method.
        adNativeLoader.loadBannerExpressAd(adSlot, loadListener)
    }

    override fun onDestroy() {
        loaded = false
        container?.removeAllViews()
        container?.isVisible = false
        // The listener is told the banner was removed on every onDestroy, even if no banner was
        // ever shown.
        AdManager.sdkListener?.onBannerAdRemoved()
        // expressAd is destroyed but keeps its reference, so showAd's readiness check still reads
        // this object.
        expressAd?.destroy()
    }

    override fun onError(code: Int, msg: String) {
        loaded = false
        AdManager.sdkListener?.onBannerAdShowFail(code, msg)
    }

    override fun showAd() {
        // When the ad is not ready, for example before any load finishes, the else branch reloads
        // instead of showing.
        if (expressAd?.mediationManager?.isReady == true) {
            val expressAdView = expressAd?.expressAdView
            if (expressAdView != null && container != null) {
                loaded = false
                // 设置展示交互监听
                expressAd?.setExpressInteractionListener(interactionListener)
                // 广告注册dislike
                expressAd?.setDislikeCallback(AppInfoUtils.currentActivityOrNull, dislikeCallback)
                // 清空容器
                container.removeAllViews()

                // 调整布局参数
                val expressViewContainer =
                    container.layoutParams as FrameLayout.LayoutParams
                // A bannerPosType of 0 means bottom, and any other value means top.
                if(AdManager.bannerPosType == 0) {
                    // 底部居中
                    expressViewContainer.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                } else {
                    // 顶部居中
                    expressViewContainer.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }

                // Reassigning the params applies both the size from loadAd and the new gravity in
                // one relayout.
                container.layoutParams = expressViewContainer
                container.isVisible = true
                container.addView(expressAdView)
            }
        } else {
            // loaded is set to true just before the reload, which is the opposite of the ready
            // path above.
            loaded = true
            startLoading()
            loadAd()
        }
    }
}
