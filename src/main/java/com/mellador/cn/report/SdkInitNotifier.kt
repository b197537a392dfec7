package com.mellador.cn.report

internal object SdkInitNotifier {
    fun execute() {
        AdManager.sdkSession?.showAd(AdType.FULL_SCREEN)
    }
}
