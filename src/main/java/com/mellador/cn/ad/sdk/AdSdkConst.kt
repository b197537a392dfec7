/*
 * Holds shared SDK constants: a numeric code for a failed ad load and five event-name strings, one
 * per ad stage from request to click, each resolved once through StringFogHelper.decrypt.
 */
package com.mellador.cn.ad.sdk

import com.mellador.cn.report.StringFogHelper

object AdSdkConst {
    const val LOAD_ERROR: Int = 40000 // 广告加载失败
    @JvmField val EVENT_AD_AC_AD_REQUEST: String = StringFogHelper.decrypt("", "") // 广告请求
    @JvmField val EVENT_AD_AC_AD_FILL: String = StringFogHelper.decrypt("", "") // 广告填充
    @JvmField val EVENT_AD_AC_AD_IMPRESSION: String = StringFogHelper.decrypt("", "") // 广告展示
    @JvmField val EVENT_AD_AC_AD_IMPRESSION_DONE: String = StringFogHelper.decrypt("", "") // 广告播放完成
    @JvmField val EVENT_AD_AC_AD_CLICK: String = StringFogHelper.decrypt("", "") // 广告点击
}
