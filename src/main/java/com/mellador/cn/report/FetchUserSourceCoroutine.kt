package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult

import org.json.JSONException
import org.json.JSONObject

suspend fun fetchUserSourceCoroutine() {
    val appName = getAppName(getAppContext())
    val umChannel = SdkConfigManager.getSdkConfig()?.um_channel
    val clientId = ClientIdStore.getClientId()

    if ((!appName.isNullOrBlank()) && (!umChannel.isNullOrBlank()) && (clientId.isNotBlank())) {
        val paramMap = mutableMapOf<String, String>(
                StringFog.decrypt("", "") to appName,
                StringFog.decrypt("", "") to getVersionName(getAppContext()),
                StringFog.decrypt("", "") to umChannel,
                StringFog.decrypt("", "") to clientId,
                StringFog.decrypt("", "") to DeviceIdentifier.getImei(getAppContext()),
                StringFog.decrypt("", "") to DeviceIdentifier.getOaid(),
                StringFog.decrypt("", "") to DeviceIdentifier.getAndroidId(getAppContext())
        )

        val result = NetworkClient.requestWithParams(
            urlPath = StringFog.decrypt("", ""),
            params = paramMap,
            typeToken = UserSourceTypeToken()
        )

        when (result) {
            is ApiResult.Success -> {
                LogUtil.logDebug("获取用户来源成功: " + result.response.data)
                val data = result.response.data
                val eventProperties = JSONObject()
                try {
                    eventProperties.put(StringFog.decrypt("", ""), data?.source)
                    eventProperties.put(StringFog.decrypt("", ""), data?.plan_id)
                    eventProperties.put(StringFog.decrypt("", ""), data?.active_time)
                    eventProperties.put(StringFog.decrypt("", ""), data?.advertiser_id)
                    eventProperties.put(StringFog.decrypt("", ""), data?.aid_id)
                    eventProperties.put(StringFog.decrypt("", ""), data?.campaign_id)
                } catch (event: JSONException) {
                    event.printStackTrace()
                }

                AnalyticsManager.trackEvent(StringFog.decrypt("", ""), eventProperties.toString())
            }
            is ApiResult.Failure -> {
                LogUtil.logDebug(StringFog.decrypt("", ""))
            }
        }
    }
}
