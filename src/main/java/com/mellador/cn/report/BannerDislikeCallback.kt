/*
 * The position and value of the chosen reason are ignored, and cancelling the dialog leaves the
 * banner as it is.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdDislike

/**
 * Banner 不感兴趣：移除并重新加载
 */
class BannerDislikeCallback(private val manager: BannerAdManager) : TTAdDislike.DislikeInteractionCallback {

    override fun onSelected(position: Int, value: String?) {
        manager.onDestroy()
        manager.loadAd()
    }

    override fun onCancel() {
    }
}
