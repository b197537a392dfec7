/*
 * Asks the shared EventReporter uploader to schedule an upload.
 */
package com.mellador.cn.report

object InitUploadTask {
    fun run() {
        EventReporter.uploader.scheduleUpload()
    }
}
