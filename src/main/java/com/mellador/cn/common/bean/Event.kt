/*
 * EventBase subclass whose equals, hashCode, toString and copy cover only eventType and ts, never
 * the mutable body fields.
 */
package com.mellador.cn.common.bean

data class Event(
    override var eventType: EventType,
    override var ts: Long
) : EventBase(eventType, ts) {

    var act: String? = null
    var ad_t: String? = null
    /**
     * id defaults to 0 and is non-nullable, unlike the other body fields.
     */
    var id: Long = 0
    var odn: String? = null
    var pdi: String? = null
    var pdn: String? = null
    var pdt: String? = null
    //first tab
    var tab1: String? = null
    var tab2: String? = null
    var tab3: String? = null
    var tab4: String? = null
    var tab5: String? = null
    var wds: String? = null
}
