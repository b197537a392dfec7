/*
 * GroMoreAdManager keeps these handlers by key and calls trackStatus, then calls showAd on the
 * main thread.
 */
package com.mellador.cn.report

/**
 * 各类广告管理器的统一接口
 */
interface AdHandler {
    fun loadAd()
    fun showAd()
    fun onDestroy()
    fun trackStatus()
}
