/*
 * Immutable configuration holder: the four verUp fields are nullable, content is typed Any, and
 * verForceUpdate defaults to 1 when omitted.
 */
package com.mellador.cn.common.bean

data class BmsConfig(
    val checkPri: Int,
    val rnAuth: Int,
    val rnAuthApi: Int,
    val rnNoAuthBtn: Int,
    val openPri: Int,
    val privacyUrl: String,
    val termUrl: String,
    val bmsUploadIntervalSec: Int,
    val content: Any,
    val verUpTitle: String?,
    val verUpVer: Long?,//latest app version
    val verUpUrl: String?,
    val verUpContent: String?,
    val verForceUpdate: Int = 1 // 是否强更
)
