/*
 * provideInitializationResult writes only the name, code and message to the error log; extra and
 * error are ignored.
 */
package com.mellador.cn.report

object TtInitializationResult {
    val DSP_NAME: String = StringFogHelper.decrypt("", "")
}

// 广告 SDK 重试启动仍失败时的结果
fun provideInitializationResult(dspName: String, code: Int, message: String?, extra: Any?, error: Throwable?) {
    AdLog.logError("$dspName $code $message")
}
