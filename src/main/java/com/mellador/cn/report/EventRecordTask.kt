/*
 * Builds one Event, copies extras onto its fields and queues it with EventReporter.uploader, then
 * forwards it to AnalyticsManager only when the remote sdk_bms_to_ta switch is true.
 */
package com.mellador.cn.report

import android.os.SystemClock
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType

/**
 * 埋点事件-带扩展字段
 *
 * @param eventType 事件类型
 * @param act 事件动作
 */
class EventRecordTask(private val eventType: EventType, private val act: String, private val eventWds: String, private val extras: LinkedHashMap<String, String>?= null, private val immediate: Boolean = false) {
    suspend fun run() {
        val netTimeMs = MmkvHelper.mmkv?.decodeLong(StringFogHelper.decrypt("", ""), 0L) ?: 0L
        // When a network time is stored, the time is that value plus the boot-clock time elapsed
        // since it was stored. For example, 1,000,000 ms stored at elapsed 500 ms and read at
        // elapsed 2,500 ms gives 1,002,000 ms. A stored value of zero or less falls back to the
        // device clock.
        val ts: Long = if (netTimeMs <= 0L) {
            System.currentTimeMillis()
        } else {
            val baseElapsed = MmkvHelper.mmkv?.decodeLong(StringFogHelper.decrypt("", ""), 0L) ?: 0L
            netTimeMs + (SystemClock.elapsedRealtime() - baseElapsed)
        }
        // Integer division keeps whole seconds only, so 1,002,999 ms becomes 1,002.
        val ev = Event(eventType = eventType, ts = ts / 1000)
        ev.act = act
        ev.wds = eventWds

        if (extras != null && !extras.isEmpty()) {
            val keys: Set<String> = extras.keys
            for (key in keys) {
                try {
                    // Each key must exactly name a declared field of Event; an unknown key prints
                    // a stack trace and is skipped.
                    val field = Event::class.java.getDeclaredField(key)
                    field.isAccessible = true
                    field[ev] = extras[key]
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        }

        EventReporter.uploader.insertEvent(ev, immediate)

        if (SdkConfigManager.bmsContentConfig?.sdk_bms_to_ta == true) {
            var eventExtra = StringFogHelper.decrypt("", "")
            extras?.let{
                eventExtra = JsonUtils.toJson(it)
            }
            AnalyticsManager.trackEvent(act, eventExtra )
        } else {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        }
    }
}
