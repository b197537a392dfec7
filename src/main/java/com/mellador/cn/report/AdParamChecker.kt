package com.mellador.cn.report

import kotlin.jvm.internal.Intrinsics

/**
 * @Des 检查参数是否为空
 */
object AdParamChecker {

    fun checkParams(
        value: String?,
        valueName: String,
        otherNameData: String,
        otherNameKey: String,
        otherValue: String?
    ) {
        Intrinsics.checkNotNullParameter(value, valueName)
        // Throws on the first null value and names that parameter; the second name comes from
        // StringFogHelper.decrypt of the two given strings.
        Intrinsics.checkNotNullParameter(otherValue, StringFogHelper.decrypt(otherNameData, otherNameKey))
    }
}
