/*
 * Pairs a numeric error code with its message; the companion map holds message strings for three
 * fixed codes, looked up by code.
 */
package com.mellador.cn.report

data class AdErrorCode(val code: Int, val message: String) {


    companion object {


        @JvmField
        val errorCodeMap: Map<Int, String> = mapOf(
            10000001 to StringFogHelper.decrypt("", ""),
            10000002 to StringFogHelper.decrypt("", ""),
            10000003 to StringFogHelper.decrypt("", "")
        )
    }

}
