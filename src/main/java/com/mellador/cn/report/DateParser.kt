/*
 * Extracts a birth date from an identity-card string by parsing a fixed eight-character slice with
 * datePattern, and falls back to the current time on any failure. The pattern and the two string
 * arrays are all built by StringFogHelper.decrypt when the object is first initialized.
 */
package com.mellador.cn.report

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日期解析工具类
 */
object DateParser {

    val datePattern = StringFogHelper.decrypt("", "")

    val shortTable = arrayOf(
        StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", "")
    )

    val longTable = arrayOf(
        StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""),
        StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", "")
    )

    /**
     * 最小日期
     */
    val minDate: Date = Date(-1262332800000L)

    /**
     * 解析身份证号返回其中的出生日期，索引在这里是固定的
     */
    fun parseDate(idCard: String): Date {
        return try {
            // Takes the characters at indexes 6 through 13, so an 18-character input yields its
            // 7th to 14th characters; input shorter than 14 characters throws and goes to the
            // catch.
            val dateStr = idCard.substring(6, 14)
            SimpleDateFormat(datePattern).parse(dateStr)
        } catch (e:Exception) {
            // Any failure is logged and replaced by the current time, so callers get a date
            // instead of an exception.
            AdLog.logError("${e.message}")
            Date()
        }!!.let {
            // Copies the parsed millisecond value into a fresh Date.
            Date(it.time)
        }
    }
}
