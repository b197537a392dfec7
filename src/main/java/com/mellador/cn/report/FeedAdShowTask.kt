/*
 * Shows a loading dialog when an activity is current, then asks the session to show the feed ad.
 */
package com.mellador.cn.report

internal object FeedAdShowTask {
    fun execute() {
        AppInfoUtils.currentActivityOrNull?.let {
            LoadingDialogHelper.showLoading(it)
        }
        AdManager.sdkSession?.showAd(AdType.FEED)

    }
}
