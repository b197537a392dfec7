/*
 * Holds process-wide ad state in a singleton: initAdSdk creates and stores the GroMore session
 * only when a non-blank app ID is configured, and the splash checks read that session later. It
 * also maps ECPM info to a display name and ad types to event labels.
 */
package com.mellador.cn.report

import android.text.TextUtils
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener

object AdManager {
    /**
     * Stays null until initAdSdk finds an app ID, so readers use safe calls.
     */
    var sdkSession: GroMoreAdManager? = null
    @JvmStatic
    var sdkListener: WonderAdSdkListener? = null
    var bannerPosType: Int = 0
    var feedPosType: Int = 0
    var feedYOffset: Int = 0
    var dspId: String? = null
    const val CLOSE_DELAY: Long = 5000L


    fun initAdSdk() {
        //初始化SDK
        AdLog.logDebug(WonderAdSdk.getSDKVersionName())
        //广告平台ID
        val groMoreAppId = SdkConfigManager.getSdkConfig()?.ad_groMore?.appId
        //广告平台ID存在才能继续初始化
        if (groMoreAppId.isNullOrBlank()) {
            return
        }
        // The session is stored before initSdk runs, so it is already visible if initialization is
        // still in progress or throws.
        GroMoreAdManager().also { sdkSession = it }.initSdk()
    }


    @JvmStatic
    fun getSdkDisplayName(ad: MediationAdEcpmInfo): String {
        // Some networks are matched by sdkName only, others also by customSdkName
        val sdkName = ad.sdkName
        val customSdkName = ad.customSdkName
        // Branches are tested top to bottom and the first match wins; a name matching none of them
        // falls through to the final default.
        if (StringFogHelper.decrypt("", "") == sdkName) {
            return StringFogHelper.decrypt("", "")
        } else if (StringFogHelper.decrypt("", "") == sdkName ||
            (!TextUtils.isEmpty(customSdkName) &&
                    StringFogHelper.decrypt("", "") == customSdkName)
        ) {
            return StringFogHelper.decrypt("", "")
        } else if (StringFogHelper.decrypt("", "") == sdkName) {
            return StringFogHelper.decrypt("", "")
        } else if (StringFogHelper.decrypt("", "") == sdkName ||
            (!TextUtils.isEmpty(customSdkName) &&
                    StringFogHelper.decrypt("", "") == customSdkName)
        ) {
            return StringFogHelper.decrypt("", "")
        } else if (StringFogHelper.decrypt("", "") == sdkName) {
            return StringFogHelper.decrypt("", "")
        }
        return StringFogHelper.decrypt("", "")
    }


    fun describeEventType(adType: AdType): String {
        return when (adType) {
            AdType.SPLASH -> {
                StringFogHelper.decrypt("", "")
            }

            AdType.FULL_SCREEN -> {
                StringFogHelper.decrypt("", "")
            }

            AdType.REWARD_VIDEO -> {
                StringFogHelper.decrypt("", "")
            }

            AdType.BANNER -> {
                StringFogHelper.decrypt("", "")
            }

            AdType.FEED -> {
                StringFogHelper.decrypt("", "")
            }
        }
    }


}
