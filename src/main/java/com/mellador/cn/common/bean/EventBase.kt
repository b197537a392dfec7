/*
 * Base for typed events; the constructor copies the event type's dType and the timestamp's text
 * into mutable fields.
 */
package com.mellador.cn.common.bean

abstract class EventBase(eventType: EventType, ts: Long) {
    abstract val eventType: EventType
    abstract val ts: Long
    var d_type: String? = eventType.dType
    /**
     * The text form of ts, e.g. 1700L becomes "1700".
     */
    var t: String = ts.toString()


    override fun toString(): String {
        return "EventBase(d_type=" + d_type + "" + t + ")"
    }


}
