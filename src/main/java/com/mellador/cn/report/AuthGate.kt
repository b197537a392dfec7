package com.mellador.cn.report

/**
 * 授权准入闸门：
 * - 结合远端配置(rnAuth)、本地持久化的授权标记以及 `autoInitEnabled` 开关共同决策是否需要展示授权页。
 */
object AuthGate {

    /**
     * 是否需要显示授权 UI：
     * - 未获取到远端配置，或 rnAuth == 0
     * - 本地未记录授权完成
     * - `autoInitEnabled` 已开启
     */
    @JvmStatic
    fun isAuthRequired(): Boolean {
        val rnAuth = if (SdkConfigManager.bmsConfig != null) SdkConfigManager.bmsConfig?.rnAuth != 0 else false
        // 本地是否已完成授权
        val storedAuthFlag = MmkvHelper.mmkv?.decodeBool(
            StringFogHelper.decrypt("", ""),
            false
        ) ?: false
        return !rnAuth && !storedAuthFlag && SdkConfigManager.autoInitEnabled
    }
}
