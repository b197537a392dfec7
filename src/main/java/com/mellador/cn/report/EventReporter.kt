/*
 * Entry point for event reporting. report checks parameters and then calls reportEvent, which runs
 * an EventRecordTask on the IO dispatcher. Device info goes through the shared scope.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object EventReporter  {
    val uploader = EventSink()
    /**
     * SupervisorJob keeps one failed child from cancelling the others launched here.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var startTime: Long = System.currentTimeMillis()

    fun report(type: EventType, act: String, wds: String, ads: LinkedHashMap<String, String>?) {
        AdParamChecker.checkParams(act, StringFogHelper.decrypt("", ""), "", "", wds)
        EventReporter.reportEvent(type = type, act = act, wds = wds, uploadNow = false, ads = ads)
    }

    fun uploadDeviceInfo() {
        scope.launch {
            DeviceInfoUploadTask.run()
        }
    }

    /**
     * Uses a new IO scope each call rather than scope, and returns before the record task runs.
     */
    fun reportEvent(type: EventType, act: String, wds: String, ads: LinkedHashMap<String, String>?, uploadNow: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            EventRecordTask(type, act, wds, ads, uploadNow).run()
        }
    }
}
