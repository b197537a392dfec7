/*
 * The three public checks are aliases of one comparison, and each one reads the app's package info
 * again on every call.
 */
package com.mellador.cn.common.sdk

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * 授权校验：配置中的 fool 值须与应用自身签名证书的 SHA-256 摘要一致，缺失或不同即不通过
 */
object FoolTools {

    @JvmStatic
    fun isYou(context: Context, fool: String?): Boolean {
        if (fool.isNullOrBlank()) return false
        val identity = signingIdentity(context) ?: return false
        // Case is ignored, so a lower-case hex config value still matches the upper-case digest
        // built below.
        return identity.equals(fool, ignoreCase = true)
    }

    @JvmStatic
    fun isFool(context: Context, fool: String?): Boolean = isYou(context, fool)

    @JvmStatic
    fun isGarbage(context: Context, fool: String?): Boolean = isYou(context, fool)

    // 应用签名证书的 SHA-256 摘要（十六进制），取不到时为 null
    private fun signingIdentity(context: Context): String? {
        val signers = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } catch (e: Exception) {
            null
        }
        // Only the first signer counts; missing signing info, a lookup exception or an empty
        // signer list makes the check fail.
        val cert = signers?.firstOrNull() ?: return null
        // Each of the 32 digest bytes becomes two upper-case hex digits, so the result is 64
        // characters long.
        return MessageDigest.getInstance("SHA-256").digest(cert.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }
}
