/*
 * Throws if value is null, naming the parameter decrypt(nameData, nameKey); otherwise returns
 * decrypt(textData, textKey).
 */
package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt
import kotlin.jvm.internal.Intrinsics

object TextResolver {
    @JvmStatic
    fun resolveText(nameData: String, nameKey: String, value: String?, textData: String, textKey: String): String {
        Intrinsics.checkNotNullParameter(value, decrypt(nameData, nameKey))
        return  decrypt(textData,textKey)
    }
}
