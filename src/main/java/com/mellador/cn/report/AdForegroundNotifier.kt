package com.mellador.cn.report

internal object AdForegroundNotifier {
    fun execute() {
        AppInfoUtils.currentActivity.get()?.let {
            LoadingDialog.showLoading(it)
        }
        AdManager.sdkSession?.showAd(AdType.FEED)

    }
}
