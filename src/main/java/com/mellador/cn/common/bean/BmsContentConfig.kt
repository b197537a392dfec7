/*
 * Remote switches, all nullable; EventRecordTask forwards events to AnalyticsManager only when
 * sdk_bms_to_ta is exactly true.
 */
package com.mellador.cn.common.bean

data class BmsContentConfig(
    val ywIpCitySwitch: Int?,
    val ywIpBlockCitys: List<String>?,
    val ywIpWhiteCitys: List<String>?,
    val sdk_ad_splash_cool: Boolean?,
    val sdk_ad_splash_hot: Boolean?,
    val sdk_bms_to_ta: Boolean?
)
