/*
 * Resolves a client ID by polling DeviceIdentifier and saving the first non-blank value to
 * ClientIdStore; when every poll is blank it saves the ID cached in MmkvHelper, or a newly
 * generated one if that is blank too.
 */
package com.mellador.cn.report

import kotlinx.coroutines.delay

class ClientIdRetryJob {

    suspend fun fetchClientId() {
        val maxRetries = 5
        val interval = 200L
        var clientId: String? = null
        var retryTimes = 0
        while (retryTimes < maxRetries) {
            clientId = DeviceIdentifier.getDeviceId()
            if (!clientId.isNullOrBlank()) break
            // A blank read is followed by a 200 ms wait even on the fifth try, so five failures
            // take about one second before the fallback runs.
            delay(interval)
            retryTimes++
            AdLog.logDebug("getClientId() retry times: $retryTimes")
        }
        if (!clientId.isNullOrBlank()) {
            ClientIdStore.save(clientId)
        } else {
            // 多次获取失败时，回退到缓存的 ID，缓存为空则新生成
            AdLog.logDebug(
                StringFogHelper.decrypt("", "")
            )
            val cachedClientId = MmkvHelper.getString(
                StringFogHelper.decrypt("", "")
            )
            val backupClientId = cachedClientId.ifBlank { ClientIdStore.generateId() }
            ClientIdStore.save(backupClientId)
        }
    }
}
