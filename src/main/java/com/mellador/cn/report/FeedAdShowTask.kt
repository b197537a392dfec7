package com.mellador.cn.report

internal object FeedAdShowTask {
    fun execute() {
        AppInfoUtils.currentActivity1?.let {
            LoadingDialogHelper.showLoading(it)
        }
        AdManager.sdkSession?.showAd(AdType.FEED)

    }
}
