/*
 * Helpers that turn an OkHttp request body into text and replace Unicode escape sequences in a
 * string; both return a string instead of throwing.
 */
package com.mellador.cn.report

import okhttp3.Request
import okio.Buffer

object TextDecodeUtil {
    /**
     * 获取 OkHttp Request 的 body
     */
    fun requestBodyToString(request: Request): String {
        return readRequestBody(request)
    }


    fun readRequestBody(request: Request): String {
        return try {
            // Writes the body into an okio Buffer and reads it as UTF-8. A request without a body
            // gives an empty string, and a failure returns an error message.
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: Exception) {
            return "Error reading request body: " + e.message
        }
    }

    /**
     * 解码 Unicode 转义序列
     */
    fun decodeUnicode(input: String): String{
        return replaceUnicodeEscapes(input)
    }

    fun replaceUnicodeEscapes(input: String): String {
        return try {
            val regex = StringFogHelper.decrypt("", "").toRegex()
            regex.replace(input) { matchResult ->
                val hexCode = matchResult.groupValues[1]
                try {
                    val codePoint = hexCode.toInt(16)
                    // A Char holds only 0 to 0xFFFF; for example, hex 4E2D is 20013 and becomes
                    // one character. A bad or larger code is logged and replaced with a
                    // StringFogHelper string.
                    if (codePoint !in 0..0xFFFF) {
                        throw IllegalArgumentException(StringFogHelper.decrypt("", "") + codePoint)
                    }
                    codePoint.toChar().toString()
                } catch (e: Exception) {
                    AdLog.logDebug("Invalid Unicode escape sequence: \\u" + hexCode)
                    StringFogHelper.decrypt("", "")
                }
            }
        } catch (e: Exception) {
            AdLog.logDebug("Error decoding Unicode: " + e.message)
            input
        }
    }

}
