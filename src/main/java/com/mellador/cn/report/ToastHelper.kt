/*
 * Joins the values with commas into one debug log line, printing nulls as null.
 */
package com.mellador.cn.report

object ToastHelper {
    // 输出广告 SDK 启动结果（会话 id 或错误码与信息）
    fun logClientId(vararg values: Any?) {
        AdLog.logDebug(values.joinToString())
    }
}
