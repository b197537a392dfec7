package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.DeviceInfo
import java.util.UUID

suspend fun eventReportTask(eventList: ArrayList<DeviceInfo>){
    val appName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
    val umChannel = SdkConfigManager.getSdkConfig()?.um_channel
    val clientId = ClientIdStore.getClientId()

    // 应用名称、渠道或客户端ID缺失时不上报
    if (appName.isNullOrBlank()) return
    if (umChannel.isNullOrBlank()) return
    if (clientId.isBlank()) return

    val params = mutableMapOf(
        StringDecryptor.decrypt("", "") to appName,
        StringDecryptor.decrypt("", "") to umChannel,
        StringDecryptor.decrypt("", "") to AppInfoUtils.getPackageVersionName(AppInfoUtils.getAppContext()),
        StringDecryptor.decrypt("", "") to clientId!!,
        StringDecryptor.decrypt("", "") to JsonUtils.toJson(eventList),
        StringDecryptor.decrypt("", "") to DeviceIdentifier.getMacAddress2(AppInfoUtils.getAppContext()),
        StringDecryptor.decrypt("", "") to eventList[0].t
    )

    val response = NetworkClient.httpClient.requestWithParams(
        url = "https://api.example/common/user-op/op-merge-report?trace_id=${UUID.randomUUID()}",
        params = params,
        typeToken = ApiResultTypeToken()
    )

    when (response) {
        is ApiResult.Failure -> {
            logDebugTagged(StringDecryptor.decrypt("", ""), "事件上报失败：${JsonUtils.toJson(eventList)}")
        }
        is ApiResult.Success -> {
            logDebugTagged(StringDecryptor.decrypt("", ""), "事件上报成功：${JsonUtils.toJson(eventList)}")
        }
    }
}
