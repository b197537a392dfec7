/*
 * A render failure goes to manager.onError with a non-null message, and click and show tracking
 * are skipped when the ad has no ecpm info.
 */
package com.mellador.cn.report

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

/**
 * 信息流模版广告渲染监听：渲染成功后放入容器，回调游戏并上报展示、点击
 */
class ExpressRenderListener(private val manager: FeedAdManager) : MediationExpressRenderListener {

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        // The view is detached from any old parent first, because adding a view that still has a
        // parent throws. The container is then emptied and laid out again before the add, so only
        // this ad remains in it.
        DisplayUtil.removeFromParent(view)
        manager.container?.removeAllViews()
        manager.updateLayout()
        manager.container?.addView(view)
        manager.container?.visibility = View.VISIBLE
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        manager.onError(code, msg ?: "")
    }

    override fun onAdClick() {
        manager.feedAd?.mediationManager?.showEcpm?.let {
            manager.trackEventWithStatus(it.slotId, AdManager.getSdkDisplayName(it), it.ecpm)
        }
    }

    override fun onAdShow() {
        AdManager.sdkListener?.onFeedAdShow()
        manager.feedAd?.mediationManager?.showEcpm?.let {
            manager.trackEventConditional(it.slotId, AdManager.getSdkDisplayName(it), it.ecpm)
        }
    }
}
