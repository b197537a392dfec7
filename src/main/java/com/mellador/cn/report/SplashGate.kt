/*
 * Runs the splash-screen start checks when invoked as a (Boolean) -> Boolean. It compares the
 * app's package name with the configured package_name, checks the fool setting through
 * FoolTools.isYou, logs version info and initializes Umeng and the ad SDK. If privacy consent is
 * pending it opens the privacy page and dismisses loading; otherwise it initializes
 * SdkConfigManager, whose callback reports a user-action event and starts the target activity. A
 * failed check throws IllegalArgumentException out of invoke.
 */
package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt as fools
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.sdk.FoolTools
import com.mellador.cn.common.sdk.WonderCommonSdk
import com.mellador.cn.common.view.SplashActivity

class SplashGate(private val activity: SplashActivity) : (Boolean) -> Boolean {

    /**
     * The argument is ignored; true is returned only when no check threw.
     */
    override fun invoke(value: Boolean): Boolean {
        verifyAndStart()
        return true
    }

    private fun verifyAndStart() {
        // 校验包名
        val setting = SdkConfigManager.getSdkConfig()
        val apiPackageName = setting?.package_name?.trim()
        val application = AppInfoUtils.getAppContext()
        // A null config or missing package_name gives null, which never equals the real package
        // name, so this throws.
        if (application.packageName != apiPackageName) {
            throw IllegalArgumentException(fools("",""))
        }
        // 校验 fool 配置
        val pack = SdkConfigManager.getSdkConfig()
        val fool = pack?.fool?.trim()
        // Only a non-null blank value fails here; a null fool goes on to FoolTools.isYou.
        if (fool != null && fool.isBlank()) {
            throw IllegalArgumentException(fools("",""))
        }
        val isYou = FoolTools.isYou(AppInfoUtils.getAppContext(), fool)
        if (!isYou) {
            throw IllegalArgumentException(fools("",""))
        }
        val gameName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
        val businessVersion = AppInfoUtils.getVersionName(AppInfoUtils.getAppContext())
        AdLog.logDebug("${WonderCommonSdk.getSDKVersionName()}${gameName}${businessVersion}")
        // Both SDKs are initialized before the privacy branch, so they are set up on either path.
        UmengInitializer.init()
        AdManager.initAdSdk()
        val privacy = SdkConfigManager.isPrivacyPending()
        if (privacy) {
            PrivacyLauncher.openPrivacy(activity)
            LoadingDialogHelper.dismissLoading()
        } else {
            // The accepted flag is not read; startTargetActivity runs only inside this callback.
            SdkConfigManager.init { accepted ->
                AdLog.logDebugTagged(AdLog.TAG, fools("",""))
                EventReporter.report(
                    EventType.userAction,
                    fools("",""),
                    fools("",""),
                    null
                )
                AppInitializer.startTargetActivity()
                true
            }
        }
    }
}
