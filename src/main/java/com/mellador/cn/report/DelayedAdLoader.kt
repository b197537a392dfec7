/*
 * Builds a coroutine block that optionally waits, then asks the given AdHandler to load an ad; if
 * the wait or the load throws, it logs and removes adName from the manager's ad map.
 */
package com.mellador.cn.report

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun loadAfterDelay(delayMillis: Long, adName: String, adLoader: AdHandler, manager: GroMoreAdManager): suspend CoroutineScope.() -> Unit = load@{
    try {
        // 如果 delayMillis > 0，等待指定的时间
        if (delayMillis > 0) {
            AdLog.logDebug("${adName}${delayMillis}")
            delay(delayMillis)  // 延迟指定时间（毫秒）
        }
    } catch (e: Exception) {
        AdLog.logDebug("${adName}${e.message}")
        // delay throws CancellationException when the scope is cancelled, and that is an
        // Exception, so cancellation lands here and the entry is dropped without loading.
        GroMoreAdManager.getAdMap(manager).remove(adName)
        return@load
    }

    try {
        AdLog.logDebug("开始加载广告 [${adName}]")
        adLoader.loadAd()
    } catch (e: Exception) {
        AdLog.logDebug("${adName}${e.message}")
        GroMoreAdManager.getAdMap(manager).remove(adName)
    }
}
