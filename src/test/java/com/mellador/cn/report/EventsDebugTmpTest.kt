package com.mellador.cn.report

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsDebugTmpTest {
    @Test
    fun dbg() {
        println("DBG decrypt='" + StringFogHelper.decrypt("", "") + "' mmkv=" + MmkvHelper.mmkv)
        println("DBG now=" + System.currentTimeMillis() + " corrected=" + NetworkTimeSync.getCorrectedTime() + " parse=" + DateParser.parseDate("110101199003071234").time)
        println("DBG sink=" + runCatching { EventSink() })
        println("DBG inst=" + com.mellador.cn.common.stat.room.EventDatabase.instance)
    }
}
