/*
 * EventBase subclass whose data-class equality, hashCode and copy use only eventType and ts.
 */
package com.mellador.cn.common.bean

data class DeviceInfo(
    override var eventType: EventType,
    override var ts: Long
) : EventBase(eventType, ts) {

    /**
     * These body properties start null and are set after construction.
     */
    var android_id: String? = null
    var ct: String? = null
    var d_m: String? = null
    var idfa: String? = null
    var imei: String? = null
    var mac: String? = null
    var oaid: String? = null
    var os: String? = null
    var platform: String? = null
    var st_id: String? = null
}
