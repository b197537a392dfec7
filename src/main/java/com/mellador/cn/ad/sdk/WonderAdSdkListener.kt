/*
 * Callbacks the game implements for each ad format: shown, show failed with a code and message,
 * and removed or closed, where the reward close also passes a rewarded flag.
 */
package com.mellador.cn.ad.sdk

/**
 * 游戏实现的广告回调
 */
interface WonderAdSdkListener {
    fun onBannerAdShow()
    fun onBannerAdShowFail(code: Int, msg: String)
    fun onBannerAdRemoved()
    fun onFeedAdShow()
    fun onFeedAdShowFail(code: Int, msg: String)
    fun onFeedAdRemoved()
    fun onFullScreenVideoAdShow()
    fun onFullScreenVideoAdShowFail(code: Int, msg: String)
    fun onFullScreenVideoClose()
    fun onRewardVideoAdShow()
    fun onRewardVideoAdShowFail(code: Int, msg: String)
    fun onRewardVideoAdClose(rewarded: Boolean)
}
