/*
 * adLoadTimerRestartTask starts the timer, and the load listeners cancel it when an ad or an error
 * arrives first; ticks do nothing, so only the finish matters.
 */
package com.mellador.cn.report

import android.os.CountDownTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 广告加载超时计时器：
 * - 总时长 5000ms，步进 1000ms
 * - 在 onFinish 标记未加载并提交主线程回调处理
 */
class AdLoadTimeoutTimer(
    val owner: BaseAd
) : CountDownTimer(5000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        owner.loaded = false
        CoroutineScope(Dispatchers.Main).launch {
            adLoadTimeoutTask(owner)
        }
    }
}
