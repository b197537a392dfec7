package com.mellador.cn.report

/**
 * 重置广告倒计时器：取消旧计时器并启动新的 [AuthCountdownTimer]。
 */
internal fun adLoadTimerRestartTask(owner: BaseAd) {
    owner.timer?.cancel()
    owner.timer = AuthCountdownTimer(owner)
    owner.timer?.start()
}
