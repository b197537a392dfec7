/*
 * Shows the reward video through the current session, if one exists.
 */
package com.mellador.cn.report

internal object RewardVideoShowTask {
    fun execute() {
        AdManager.sdkSession?.showAd(AdType.REWARD_VIDEO)
    }
}
