/*
 * Holiday list parsed from JSON; PlayTimeChecker compares each date string with today's formatted
 * date.
 */
package com.mellador.cn.common.bean

data class HolidayBean(
    val data: List<Data?>?
) {
    data class Data(
        val date: String?
    )
}
