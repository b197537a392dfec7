/*
 * Formats dates through a SimpleDateFormat kept in a DateFormatThreadLocal, and reuses it while
 * the requested pattern matches.
 */
package com.mellador.cn.report

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatHelper {
    private val formatCache = DateFormatThreadLocal()
    /**
     * 按指定格式格式化日期，格式与缓存不同时新建格式化器
     * @return 日期字符串
     */
    @JvmStatic
    fun formatDate(date: Date, format: String): String {
        var sdf: SimpleDateFormat ? = formatCache.get() as SimpleDateFormat?
        if (sdf != null && sdf.toPattern() != format) {
            sdf = SimpleDateFormat(format, Locale.getDefault())
            formatCache.set(sdf)
        }
        return sdf!!.format(date)
    }
}
