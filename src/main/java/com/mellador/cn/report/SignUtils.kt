/*
 * Signs a request parameter map in place. It adds a timestamp in seconds and a string derived from
 * a random UUID, builds a key-sorted key=value string with signKey appended, hashes it, and stores
 * the hex digest back into the same map it returns.
 */
package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt as fools
import java.security.MessageDigest
import java.util.UUID

internal object SignUtils {

    /**
     * Computed once, when the object is first initialized, and reused by every call.
     */
    private val signKey = fools("","")

    // 对外提供的签名方法
    fun sign(params: MutableMap<String, String>): MutableMap<String, String> {
        // 添加时间戳
        params["${fools("","")}"] = (System.currentTimeMillis() / 1000).toString()
        // 添加随机字符串
        params["${fools("","")}"] = UUID.randomUUID()
            .toString()
            .replace("${fools("","")}", "")

        // Runs after the timestamp and random entries are added, so both are covered by the
        // digest.
        val signStr = buildSignString(params)
        // sign
        params["${fools("","")}"] = signStr
        return params
    }

    private fun buildSignString(params: Map<String, String>): String {
        // 1. 按参数名（key）进行ASCII码从小到大排序（字典序）
        val sortedParams = params.toSortedMap()

        val filtered = LinkedHashMap<String, String>()
        for ((k, v) in sortedParams) {
            // This key is skipped in any letter case, so its value never enters the string that is
            // hashed.
            if (k.equals("${fools("","")}", ignoreCase = true)) continue
            filtered[k] = v
        }

        // 2. 拼接 key=value
        val sb = StringBuilder()
        for ((key, value) in filtered) {
            // The separator goes only between pairs, never before the first one.
            if (sb.isNotEmpty()) sb.append("${fools("","")}")
            sb.append("$key=$value")
        }

        // 3. 拼接秘钥
        sb.append(signKey)

        // 4. 生成签名
        return hashString(sb.toString())
    }

    // 计算摘要
    private fun hashString(str: String): String {
        val md = MessageDigest.getInstance("${fools("","")}")
        // The digest input is the UTF-8 encoding, so non-ASCII values hash the same on every
        // platform.
        val bytes = md.digest(str.toByteArray(Charsets.UTF_8))

        var result = ""
        for (b in bytes) {
            result += String.format("${fools("","")}", b)
        }
        return result
    }
}
