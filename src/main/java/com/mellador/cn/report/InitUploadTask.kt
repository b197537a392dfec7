package com.mellador.cn.report

object InitUploadTask {
    fun run() {
        val uploader = EventReporter.uploader
        uploader.scheduleUpload()
    }
}
