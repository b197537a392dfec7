/*
 * A failure is logged and schedules an attribution retry. Any response, even one with an error
 * status, is only logged, and use closes it after the body is read.
 */
package com.mellador.cn.report

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 异步请求回调：记录结果
 */
class HttpCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        AdLog.logError(e.message)
        AttributionManager.scheduleRetry()
    }

    override fun onResponse(call: Call, response: Response) {
        response.use { AdLog.logDebug(it.body?.string()) }
    }
}
