/*
 * A timer task that, when fired, moves the attribution request off the timer thread into an IO
 * coroutine.
 */
package com.mellador.cn.report

import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 定时重发归因请求的任务
 */
class AttributionRetryTask : TimerTask() {
    override fun run() {
        CoroutineScope(Dispatchers.IO).launch {
            sendAttributionRequest()
        }
    }
}
