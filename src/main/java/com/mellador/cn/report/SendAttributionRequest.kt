package com.mellador.cn.report

import com.mellador.cn.common.bean.AttributionRequest

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

fun sendAttributionRequest() {
    val requestBody = NetworkClient.httpClient
    val url = StringFog.decrypt("", "")
    val attributionRequest = AttributionRequest(
            referId = StringFog.decrypt("", ""),
            agId = DeviceIdentifier.getAndroidId(getAppContext()),
            packageName = getAppContext().packageName
    )

    val json = GsonUtil.gson.toJson(attributionRequest)
    val mediaType = StringFog.decrypt("", "").toMediaTypeOrNull()
    val requestJson = json.toRequestBody(mediaType)
    val request = Request.Builder()
        .url(url)
        .post(requestJson)
        .build()
    requestBody.newCall(request).enqueue(HttpCallback())
}
