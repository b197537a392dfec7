package com.mellador.cn.report

internal object AdForegroundNotifier {
    fun execute() {
        AppInfoUtils.currentActivity1?.let {
            LoadingDialogHelper.showLoading(it)
        }
        AdManager.sdkSession?.showAd(AdType.FEED)

    }
}
