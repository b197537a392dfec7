/*
 * Asks the server for this user's install source and reports it as an analytics event. App,
 * channel, client and device identifiers go out as request parameters; on success the returned
 * source fields become a JSON properties string for AnalyticsManager.trackEvent.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.common.bean.UserSourceBean
import com.mellador.cn.report.AppInfoUtils.getAppContext
import com.mellador.cn.report.AppInfoUtils.getAppName
import com.mellador.cn.report.AppInfoUtils.getVersionName

import org.json.JSONException
import org.json.JSONObject

suspend fun fetchUserSourceCoroutine() {
    val appName = getAppName(getAppContext())
    val umChannel = SdkConfigManager.getSdkConfig()?.um_channel
    val clientId = ClientIdStore.getClientId()

    // If the app name, channel or client id is missing or blank, the function returns without a
    // request or a log.
    if ((!appName.isNullOrBlank()) && (!umChannel.isNullOrBlank()) && (clientId.isNotBlank())) {
        val paramMap = mutableMapOf<String, String>(
                StringFogHelper.decrypt("", "") to appName,
                StringFogHelper.decrypt("", "") to getVersionName(getAppContext()),
                StringFogHelper.decrypt("", "") to umChannel,
                StringFogHelper.decrypt("", "") to clientId,
                StringFogHelper.decrypt("", "") to DeviceIdentifier.getImei(getAppContext()),
                StringFogHelper.decrypt("", "") to DeviceIdentifier.getOaid(),
                StringFogHelper.decrypt("", "") to DeviceIdentifier.getAndroidId(getAppContext())
        )

        val result = NetworkClient.requestWithParams<UserSourceBean>(
            urlVal = StringFogHelper.decrypt("", ""),
            params = paramMap,
            typeToken = UserSourceTypeToken()
        )

        when (result) {
            is ApiResult.Success -> {
                AdLog.logDebug("获取用户来源成功: " + result.response.data)
                val data = result.response.data
                val eventProperties = JSONObject()
                try {
                    // org.json removes a key whose value is null, so fields absent from the
                    // response are left out of the properties rather than written as null.
                    eventProperties.put(StringFogHelper.decrypt("", ""), data?.source)
                    eventProperties.put(StringFogHelper.decrypt("", ""), data?.plan_id)
                    eventProperties.put(StringFogHelper.decrypt("", ""), data?.active_time)
                    eventProperties.put(StringFogHelper.decrypt("", ""), data?.advertiser_id)
                    eventProperties.put(StringFogHelper.decrypt("", ""), data?.aid_id)
                    eventProperties.put(StringFogHelper.decrypt("", ""), data?.campaign_id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // trackEvent caches this event if analytics is not yet initialized or the app is
                // paused.
                AnalyticsManager.trackEvent(StringFogHelper.decrypt("", ""), eventProperties.toString())
            }
            is ApiResult.Failure -> {
                // A failed request is only logged; nothing here retries it.
                AdLog.logDebug(StringFogHelper.decrypt("", ""))
            }
        }
    }
}
