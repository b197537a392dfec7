/*
 * Cancelling first stops an earlier timer for the same owner from firing a second timeout.
 */
package com.mellador.cn.report

/**
 * 重置广告倒计时器：取消旧计时器并启动新的 [AdLoadTimeoutTimer]。
 */
internal fun adLoadTimerRestartTask(owner: BaseAd) {
    owner.timer?.cancel()
    owner.timer = AdLoadTimeoutTimer(owner)
    owner.timer?.start()
}
