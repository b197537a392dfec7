/*
 * msg is ignored, so every message passes, null included.
 */
package com.mellador.cn.report

object ErrorMessageFilter {
    // 过滤的错误信息未知，全部上报
    fun shouldReport(msg: String?): Boolean = true
}
