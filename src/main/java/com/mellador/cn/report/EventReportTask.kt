/*
 * Posts a batch of DeviceInfo events in one request with app name, channel, package version,
 * client ID and an interface MAC address, then logs success or failure.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.DeviceInfo
import com.mellador.cn.report.AdLog.logDebugTagged
import java.util.UUID

suspend fun eventReportTask(eventList: ArrayList<DeviceInfo>){
    // Reporting is skipped entirely, without logging, when app name, um_channel or client ID is
    // null or blank.
    val appName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
    val umChannel = SdkConfigManager.getSdkConfig()?.um_channel
    val clientId = ClientIdStore.getClientId()

    // 应用名称、渠道或客户端ID缺失时不上报
    if (appName.isNullOrBlank()) return
    if (umChannel.isNullOrBlank()) return
    if (clientId.isBlank()) return

    // eventList must be non-empty, because the last parameter reads the first event's t; the whole
    // list is sent as one JSON string.
    val params = mutableMapOf(
        StringFogHelper.decrypt("", "") to appName,
        StringFogHelper.decrypt("", "") to umChannel,
        StringFogHelper.decrypt("", "") to AppInfoUtils.getPackageVersionName(AppInfoUtils.getAppContext()),
        StringFogHelper.decrypt("", "") to clientId,
        StringFogHelper.decrypt("", "") to JsonUtils.toJson(eventList),
        StringFogHelper.decrypt("", "") to DeviceIdentifier.getInterfaceMacAddress(AppInfoUtils.getAppContext()),
        StringFogHelper.decrypt("", "") to eventList[0].t
    )

    // Each call gets a fresh random trace_id in the query string.
    val response = NetworkClient.requestWithParams(
        urlVal = "https://api.example/common/user-op/op-merge-report?trace_id=${UUID.randomUUID()}",
        params = params,
        typeToken = AnyTypeToken()
    )

    // The outcome is only logged; a failed batch is not retried here.
    when (response) {
        is ApiResult.Failure -> {
            logDebugTagged(StringFogHelper.decrypt("", ""), "事件上报失败：${JsonUtils.toJson(eventList)}")
        }
        is ApiResult.Success -> {
            logDebugTagged(StringFogHelper.decrypt("", ""), "事件上报成功：${JsonUtils.toJson(eventList)}")
        }
    }
}
