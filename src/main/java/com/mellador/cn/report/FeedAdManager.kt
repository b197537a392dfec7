/*
 * Loads and shows one feed ad through TTAdSdk inside a FrameLayout added, hidden, to the current
 * activity's content view. When no ready ad exists, showAd hands control to a load instead, with
 * loadCallback receiving the result. Express ads render through expressRenderListener.
 * Self-rendered ads get a view from DislikeHelper that is placed in the container and positioned
 * by updateLayout from AdManager settings. onError and onDestroy reset loaded and notify
 * AdManager.sdkListener.
 */
package com.mellador.cn.report

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.mellador.cn.report.AdLog.logDebug

class FeedAdManager(private val codeId: String) : BaseAd(codeId), AdHandler {

    var feedAd: TTFeedAd? = null
    /**
     * The container is null when no activity is current at construction, and every container call
     * below then does nothing.
     */
    val container: FrameLayout? = AppInfoUtils.currentActivityOrNull?.let { FrameLayout(it) }

    init {
        // The container starts GONE, pinned bottom-centre, and is only made visible by the
        // self-rendered branch of showAd.
        val content = AppInfoUtils.currentActivityOrNull?.findViewById<FrameLayout>(android.R.id.content)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        container?.layoutParams = lp
        container?.visibility = View.GONE
        content?.addView(container)
    }

    /**
     * These callbacks are created once per manager and reused by every load and render.
     */
    private val layoutHelper = LayoutCallback(this)
    private val loadCallback = LoadCallback(this)
    private val expressRenderListener = ExpressRenderListener(this)
    private val interactionListener = FeedAdInteractionListener(this)

    override fun showAd() {
        val activity = AppInfoUtils.currentActivityOrNull

        val mediationNativeManager = feedAd?.mediationManager
        // Any missing piece sends control to a fresh load rather than a show: no ad, a mediation
        // manager that is not ready, or no current activity.
        if (feedAd == null || feedAd?.mediationManager?.isReady != true || activity == null || feedAd == null || mediationNativeManager == null) {
            setLoaded(true)
            startLoading()
            loadAd()
            return
        }
        setLoaded(false)

        logDebug("GMFeedManager $codeId，isExpress：${mediationNativeManager.isExpress}")

        // 模版广告
        if (mediationNativeManager.isExpress) {
            // Express ads render themselves, so the container is left untouched here and the
            // render outcome arrives through the listener.
            feedAd?.setExpressRenderListener(expressRenderListener)
            feedAd?.render()
            return
        }

        // 自渲染广告
        val dislikeView = DislikeHelper.createDislikeView(feedAd!!, activity, interactionListener)
        // The reload hook lets DislikeHelper call back into this manager after the user dismisses
        // the ad.
        DislikeHelper.setReloadCallback(AdReloadFunction(this))
        dislikeView?.let {
            // Detaching first is needed because addView throws IllegalStateException for a view
            // that already has a parent.
            DisplayUtil.removeFromParent(it)
            it.setBackgroundColor(Color.WHITE)
            with(container) {
                this?.removeAllViews()
                // Layout is refreshed on every show, so changes to the AdManager position settings
                // apply to the next display.
                updateLayout()
                this?.addView(dislikeView)
                this?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 按配置把容器放在屏幕底部或顶部，边距按屏幕高度折算
     * */
    fun updateLayout() {
        val lp = container?.layoutParams as? FrameLayout.LayoutParams ?: return

        val metrics =
            AppInfoUtils.getAppContext().applicationContext.resources.displayMetrics
        // 按 1334 的设计高度折算边距
        val topMargin: Int = (AdManager.feedYOffset * metrics.heightPixels) / 1334

        // Type 0 anchors to the bottom. Any other value anchors to the top, and the margin on the
        // unused side keeps its old value.
        if (AdManager.feedPosType == 0) {
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            lp.bottomMargin = topMargin
        } else {
            lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            lp.topMargin = topMargin
        }
        // Reassigning the params is what makes the new gravity and margin take effect.
        container?.layoutParams = lp
    }

    override fun loadAd() {
        logDebug("GMFeedManager $codeId: loadAd")
        // The previous ad is destroyed before the new request, but feedAd still points at it until
        // the load callback replaces it.
        feedAd?.destroy()
        val activity = AppInfoUtils.currentActivityOrNull
        // Without a live activity nothing is requested, so no load callback fires.
        if (activity?.isDestroyed == false) {
            val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)

            val screenWidthPx: Int = DisplayUtil.getScreenWidth(activity)
            // The same screen width is given in dp for express size and in px for image size, with
            // height 0 in both.
            val expectedWidthDp =
                DisplayUtil.pxToDp(activity, screenWidthPx.toFloat()).toFloat()
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(codeId)
                // 模版广告参数
                .setExpressViewAcceptedSize(expectedWidthDp, 0f)
                // 自渲染广告参数
                .setImageAcceptedSize(screenWidthPx, DisplayUtil.dpToPx(activity, 0f))
                // 请求广告数量
                .setAdCount(1)
                .setUserID(ClientIdStore.getClientId())
                .setOrientation(if (AppInitializer.state == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL)
                // 聚合广告参数
                .setMediationAdSlot(
                    MediationAdSlot.Builder().setMuted(true).setVolume(0f).setBidNotify(true)
                        .build()
                )
                .build()

            // 广告加载流程，上下文，广告请求参数AdSlot,请求结果回调
            adNativeLoader.loadFeedAd(adSlot, loadCallback)
        }
    }

    override fun getAdType(): AdType {
        return AdType.FEED
    }

    override fun onError(code: Int, msg: String) {
        // The failure is only forwarded; nothing here retries the load.
        loaded = false
        AdManager.sdkListener?.onFeedAdShowFail(code, msg)
    }

    override fun onDestroy() {
        // The container is emptied and hidden before the ad is destroyed, while the feedAd
        // reference itself is kept.
        loaded = false
        container?.removeAllViews()
        container?.visibility = View.GONE
        AdManager.sdkListener?.onFeedAdRemoved()
        feedAd?.destroy()
    }

    companion object {
        /**
         * These are exposed as static methods to Java callers, which makes the private codeId
         * readable outside the class.
         */
        @JvmStatic fun getCodeId(m: FeedAdManager) = m.codeId
        @JvmStatic fun getFeedAd(m: FeedAdManager) = m.feedAd
    }
}
