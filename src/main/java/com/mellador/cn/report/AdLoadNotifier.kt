package com.mellador.cn.report

internal object AdLoadNotifier {
    fun execute() {
        AdManager.sdkSession?.showAd(AdType.REWARD_VIDEO)
    }
}
