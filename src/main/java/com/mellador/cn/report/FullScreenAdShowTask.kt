/*
 * Shows the full-screen ad through the current session, and does nothing when there is no session.
 */
package com.mellador.cn.report

internal object FullScreenAdShowTask {
    fun execute() {
        AdManager.sdkSession?.showAd(AdType.FULL_SCREEN)
    }
}
