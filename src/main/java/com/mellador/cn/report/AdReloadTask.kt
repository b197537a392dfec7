/*
 * Destroys and reloads the ad stored under adKey in manager's adMap, if one is present.
 */
package com.mellador.cn.report

class AdReloadTask(
    private val manager: GroMoreAdManager,
    private val adKey: String
) {
    suspend fun run() {
        manager.adMap[adKey]?.let {
            it.onDestroy()
            it.loadAd()
        }
    }
}
