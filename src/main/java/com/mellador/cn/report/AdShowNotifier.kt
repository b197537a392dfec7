package com.mellador.cn.report

internal object AdShowNotifier {
    fun execute() {
        AdManager.sdkSession?.showAd(AdType.BANNER)
    }
}
