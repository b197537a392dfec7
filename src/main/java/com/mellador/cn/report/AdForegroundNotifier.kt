package com.mellador.cn.report

internal object AdForegroundNotifier {
    fun execute() {
        AppInfoUtils.currentActivityOrNull?.let {
            LoadingDialogHelper.showLoading(it)
        }
        AdManager.sdkSession?.showAd(AdType.FEED)

    }
}
