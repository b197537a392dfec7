package com.mellador.cn.common.bean

/**
 * 请求数据接口
 */
data class AttributionRequest(
        var platform: String,
        /**
         * Android 平台adid
         */
        var android_id: String,
        /**
         * 安卓包名
         */
        var package_name: String
)
