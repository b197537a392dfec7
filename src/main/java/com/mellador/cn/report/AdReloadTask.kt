package com.mellador.cn.report

class AdReloadTask(
    private val manager: AdManager2,
    private val adKey: String
) {
    suspend fun run() {
        manager.adMap[adKey]?.let {
            it.onDestroy()
            it.loadAd()
        }
    }
}
