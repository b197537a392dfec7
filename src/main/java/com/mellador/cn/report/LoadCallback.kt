/*
 * Keeps only the first feed ad of a batch, or null for an empty batch, and stores it even when
 * isLoaded() is false; an error in that state is just logged.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * 信息流加载监听：保存广告，等待展示时取消计时并展示
 */
class LoadCallback(private val manager: FeedAdManager) : TTAdNative.FeedAdListener {

    override fun onError(code: Int, msg: String?) {
        AdLog.logDebug("GMFeedManager onError $code, $msg")
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.onError(code, msg ?: "")
        }
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        manager.feedAd = ads?.firstOrNull()
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.showAd()
        }
    }
}
