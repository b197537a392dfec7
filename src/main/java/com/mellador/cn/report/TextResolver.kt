package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt
import kotlin.jvm.internal.Intrinsics

object TextResolver {
    @JvmStatic
    fun resolveText(keyA: String, keyB: String, encryptedText: String?, textData: String, textKey: String): String {
        Intrinsics.checkNotNullParameter(encryptedText, decrypt(keyA, keyB))
        return  decrypt(textData,textKey)
    }
}
