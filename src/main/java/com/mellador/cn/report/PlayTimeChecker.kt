/*
 * Allows ads only during the 20:00 hour on a Friday, Saturday, Sunday or listed holiday. When a
 * network time is stored, the time is read as that value advanced by the boot-clock time elapsed
 * since.
 */
package com.mellador.cn.report

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object PlayTimeChecker {
    /**
     * 判断是否在允许的时间（晚上）
     */
    fun isPlayTime(): Boolean {
        val offsetMs = MmkvHelper.mmkv?.decodeLong(StringFogHelper.decrypt("", ""), 0) ?: 0
        var now: Long
        if (offsetMs <= 0) {
            now = System.currentTimeMillis()
        } else {
            val bootTime = MmkvHelper.mmkv?.decodeLong(StringFogHelper.decrypt("", ""), 0) ?: 0
            // 距上次记录经过的开机时长
            // 上次记录的时间 + 经过的时长
            now = offsetMs + (SystemClock.elapsedRealtime() - bootTime)
        }
        val test = MetaDataUtils.getMetaBoolean(AppInfoUtils.getAppContext(), StringFogHelper.decrypt("", ""))
        // A true meta-data flag forces the device clock, even when a network time is stored.
        if (test == true) {
            now = System.currentTimeMillis()
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now
        val hour = calendar.get(Calendar.HOUR_OF_DAY)

        // The hour comes from the default time zone, so 20:59 passes and 21:00 fails.
        if (hour != 20) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            return false
        }
        val sdf = SimpleDateFormat(StringFogHelper.decrypt("", ""))
        val dateStr = sdf.format(Date(now))
        // 节假日
        val isInHolidays = SdkConfigManager.holidayList?.any { it?.date == dateStr } == true


        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // 周五、周六、周日或者节假日打开广告
        val isOpen = dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY || isInHolidays

        return isOpen
    }

}
