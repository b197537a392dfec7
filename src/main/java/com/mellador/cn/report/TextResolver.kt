package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt
import kotlin.jvm.internal.Intrinsics

object TextResolver {
    @JvmStatic
    fun resolveText(nameData: String, keyB: String, value: String?, textData: String, textKey: String): String {
        Intrinsics.checkNotNullParameter(value, decrypt(nameData, keyB))
        return  decrypt(textData,textKey)
    }
}
