/*
 * Manages one splash ad slot through the TTAdSdk mediation SDK, together with the full-screen
 * FrameLayout that hosts it. Construction captures the current activity's content view and
 * attaches an empty container to it. loadAd releases the old ad and requests a new one with
 * loadListener. showAd, once the ad reports ready, attaches showListener and moves the ad's view
 * into the container; otherwise it flags loading and requests again. Static companion accessors
 * expose the fields to Java callers.
 */
package com.mellador.cn.report

import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

/**
 * GroMore 开屏广告管理器
 *
 * 该类负责处理 Pangle 开屏广告的相关逻辑，包括广告请求、加载监听、展示监听以及资源销毁等操作，
 * 同时管理广告容器视图。
 *
 * @property codeId 开屏广告的 ID。
 */
internal class SplashAdManager(val codeId: String) : BaseAd(codeId), AdHandler {

    /**
     * Pangle 开屏广告实例，用于获取媒体管理器和展示开屏广告视图。
     */
    var splashAd: CSJSplashAd? = null

    /**
     * 开屏广告的容器布局，用于包裹开屏广告视图。
     */
    var adContainer: FrameLayout? = null

    /**
     * 当前 Activity 的根内容布局，用于承载广告容器
     */
    val contentView = AppInfoUtils.currentActivityOrNull?.findViewById<FrameLayout>(android.R.id.content)

    /**
     * 广告位置初始化
     */
    init {
        // This block runs after contentView is set, because properties and init blocks initialize
        // in declaration order; loadListener and showListener below are created only after it.
        // With no current activity, the container and the content view both stay null and nothing
        // is attached.
        adContainer = AppInfoUtils.currentActivityOrNull?.let {
          FrameLayout(it)
        }
        adContainer?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) // 宽高都是填充父布局
        contentView?.addView(adContainer)
    }


    /**
     * 开屏广告的加载监听器，处理广告加载成功或失败的相关逻辑。
     */
    private val loadListener = SplashAdLoadListener(this)

    /**
     * 开屏广告的展示监听器，处理广告展示时的交互事件，如点击、跳过和展示错误等。
     */
    private val showListener = SplashAdInteractionListener(this)


    /**
     *
     * 用户判断广告数据是否存在
     */
    fun isAdAvailable(): Boolean {
        val hasCacheData = splashAd?.mediationManager?.isReady
        AdLog.logDebug("isAdAvailable : $hasCacheData")
        // A null ad or a null mediation manager yields false.
        return hasCacheData ?: false
    }

    /*
     * 请求广告资源。
     * 在请求新广告前，先销毁已有的开屏广告实例，以避免资源冲突。
     * 使用 [TTAdSdk.getAdManager] 创建广告请求对象，并配置广告位 ID、屏幕方向等参数。
     */
    override fun loadAd() {
        AdLog.logDebug("GMSplashManager $codeId: loadAd")
        onDestroy()
        // Returns without a request if there is no current activity or if it is destroyed.
        val activity = (AppInfoUtils.currentActivityOrNull ?: return)
        if (activity.isDestroyed)return
        activity.let {
            TTAdSdk.getAdManager().createAdNative(it).apply {
                // The accepted image size is the full screen, orientation follows
                // AppInitializer.state, audio is muted, and 3500 is passed as the SDK's load
                // timeout argument.
                loadSplashAd(
                    AdSlot.Builder()
                        .setCodeId(codeId)
                        .setImageAcceptedSize(
                            DisplayUtil.getScreenWidth(it),
                            DisplayUtil.getScreenHeight(it)
                        )
                        .setUserID(ClientIdStore.getUserId())
                        .setOrientation(if (AppInitializer.state == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL).setMediationAdSlot(
                            MediationAdSlot.Builder()
                                .setMuted(true)//静音处理
                                .setVolume(0f)//静音处理
                                .setBidNotify(true)
                                .build()
                        )
                        .build(), loadListener
                    , 3500
                )
            }
        }
    }

    /**
     * 清理资源，在不再需要开屏广告时调用。
     * 销毁开屏广告的媒体管理器，释放资源。
     */
    override fun onDestroy() {
        splashAd?.mediationManager?.destroy()
    }


    /**
     * 选择广告状态
     */
    override fun getAdType() = AdType.SPLASH


    /**
     * 展示广告。
     * 检查广告视图是否可用，若可用则设置广告监听并展示其视图。
     * 若广告不可用，则重置状态、开始加载提示并重新请求广告。
     */
    override fun showAd() {
        val activity = AppInfoUtils.currentActivityOrNull
        if (activity != null && !activity.isDestroyed && adContainer != null && contentView != null && isAdAvailable()) {
            setLoaded(false)
            splashAd?.setSplashAdListener(showListener)
            // Re-attaches the container if it has been detached from the content view since
            // construction.
            if (adContainer?.parent == null) {
                contentView.addView(adContainer)
            }
            // Android allows a view only one parent, so the splash view is removed from any
            // earlier parent before it is added here.
            val rootView = splashAd?.splashView
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
            adContainer?.removeAllViews()
            adContainer?.addView(rootView)
        } else {
            setLoaded(true)
            startLoading()
            loadAd()
        }
    }

    /**
     * 广告错误
     */
    override fun onError(errorCode: Int, errorMsg: String) {
        // Only logs; unlike the reward manager, it notifies no listener and dismisses no loading
        // dialog.
        setLoaded(false)
        AdLog.logDebug("GMSplashManager $codeId: callShowFail errorCode: $errorCode, errorMsg: $errorMsg")
    }

    companion object {
        @JvmStatic fun getCodeId(m: SplashAdManager) = m.codeId
        @JvmStatic fun getSplashAd(m: SplashAdManager) = m.splashAd
        @JvmStatic fun setSplashAd(m: SplashAdManager, ad: CSJSplashAd?) { m.splashAd = ad }
        @JvmStatic fun getContentView(m: SplashAdManager) = m.contentView
        @JvmStatic fun getAdContainer(m: SplashAdManager) = m.adContainer
    }
}
