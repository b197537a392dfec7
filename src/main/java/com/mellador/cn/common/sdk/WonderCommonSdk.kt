/*
 * Public facade the game side calls; it keeps no state of its own and forwards each call to a
 * helper. Reads go to a string resource for the version, to ClientIdStore for the uuid and to
 * MmkvHelper.mmkv for the privacy flag, which depends on WonderApplication having opened the
 * store. Link-opening calls need the activity that AppInfoUtils currently holds and do nothing
 * without one. Analytics calls log the input at debug level and then pass it to AnalyticsManager,
 * while vibration calls pass the application context to VibrateUtils.
 */
package com.mellador.cn.common.sdk

import com.mellador.cn.report.AdLog
import com.mellador.cn.report.AnalyticsManager
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.BrowserLauncher
import com.mellador.cn.report.ClientIdStore
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.R
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.report.VibrateUtils

/**
 * desc   : 对外 sdk
 */

object WonderCommonSdk {

        // 获取版本号
        fun getSDKVersionName() : String {
            return AppInfoUtils.getAppContext().getString(R.string.wonder_cn_gromore_version)
        }

        // 获取 sdk uuid
        fun getUuid(listener: UuidListener) {
            // The id is not returned; it is delivered through listener.
            ClientIdStore.obtainAndroidId(listener)
        }

        fun isPrivacyAccept() : Boolean {
            val isPrivacyAcceptKey = StringFogHelper.decrypt("", "")
            // Returns false both when the flag was never written and when MmkvHelper.mmkv is still
            // null, e.g. before WonderApplication has opened the store.
            return MmkvHelper.mmkv?.decodeBool(isPrivacyAcceptKey, false) ?: false
        }

        // 打开隐私协议
        fun openPrivacy() {
            // A missing config or a missing url_privacy gives an empty string, which is still
            // passed on to the browser.
            val url = SdkConfigManager.getSdkConfig()?.url_privacy ?:""
            // 当前 activity 由 SoftReference 持有
            val activity = AppInfoUtils.currentActivity.get()
            // When the held activity has been cleared, nothing is opened and no error is reported;
            // there is no fallback to the application context.
            if (null != activity) {
                BrowserLauncher.openBrowser(activity, url)
            }
        }


        // 打开用户协议
        fun openTerms() {
            // Same rule as openPrivacy: a missing config or url_term becomes an empty url.
            val url = SdkConfigManager.getSdkConfig()?.url_term ?:""
            // 当前 activity 由 SoftReference 持有
            val activity = AppInfoUtils.currentActivity.get()
            if (null != activity) {
                BrowserLauncher.openBrowser(activity, url)
            }
        }

        // 打开链接
        fun openUrl(url: String) {
            // 当前 activity 由 SoftReference 持有
            val activity = AppInfoUtils.currentActivity.get()
            if (null != activity) {
                BrowserLauncher.openBrowser(activity, url)
            }
        }

        // 横竖屏设置
        fun setOrientation(orientation: Int) {
            // The value is only stored in AppInitializer.state; nothing in this method applies it
            // to an activity.
            AppInitializer.state = orientation
        }


        // 设置通用属性(游戏)
        fun setSuperProperties(jsonString: String)  {
            // The JSON string is logged raw and forwarded without being parsed or checked here.
            AdLog.logDebug("游戏端 -> SDK setSuperProperties jsonStr:$jsonString")

            // 分析上报 sdk, 更新属性
            AnalyticsManager.setSuperProperties(jsonString)
        }


        // 事件上报
        fun trackEvent(eventName: String, jsonString: String) {
            AdLog.logDebug("游戏端 -> SDK trackEvent eventName:$eventName, jsonStr:$jsonString")

            // 分析上报 sdk
            AnalyticsManager.trackEvent(eventName, jsonString)
        }


        /** 震动相关 **/

        // 震动
        fun vibrate(milliseconds : Long) {
            VibrateUtils.vibrate(AppInfoUtils.getAppContext(), milliseconds)
        }

        // 取消震动
        fun vibrateCancel() {
            VibrateUtils.cancelVibration(AppInfoUtils.getAppContext())
        }

        // 按模式震动
        // pattern 震动时间数组
        fun vibrate(pattern : LongArray, repeat : Int) {
            // pattern and repeat are passed through unchanged, with the application context rather
            // than an activity.
            VibrateUtils.vibratePattern(AppInfoUtils.getAppContext(), pattern, repeat)
        }


        // 事件上报
        fun trackEvent(eventName: String) {
            // This overload passes an empty string as the JSON payload, so both trackEvent
            // overloads end in the same AnalyticsManager call.
            AdLog.logDebug("游戏端 -> SDK trackEvent eventName:$eventName")

            // 分析上报 sdk, 使用空 JsonStr 进行传递
            AnalyticsManager.trackEvent(eventName, "")
        }

}
