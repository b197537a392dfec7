/*
 * Starts attribution requests on the IO dispatcher and schedules up to five delayed retries
 * through timers.
 */
package com.mellador.cn.report

import com.bytedance.ads.convert.event.ConvertReportHelper

import java.util.Timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

object AttributionManager {
    var retryCount: Int = 0
    var registered = false

    fun sendAttribution() {
        CoroutineScope(Dispatchers.IO).launch {
            sendAttributionRequest()
        }
    }

    @Throws(JSONException::class)
    fun registerEvent() {
        ConvertReportHelper.onEventRegister(StringFogHelper.decrypt("", ""), true)
    }

    fun scheduleRetry() {
        // Nothing here resets the count, so retries 1 to 5 wait 2, 4, 6, 8 and 10 seconds and any
        // later call schedules nothing.
        retryCount++
        if (retryCount <= 5) {
            val delay = retryCount * 2000L
            Timer().schedule(AttributionRetryTask(), delay)
        }
    }
}
