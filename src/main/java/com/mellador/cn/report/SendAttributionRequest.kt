/*
 * Posts the platform, Android id and package name as a Gson-built JSON body to the attribution
 * endpoint.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.AttributionRequest
import com.mellador.cn.report.AppInfoUtils.getAppContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

fun sendAttributionRequest() {
    val client = NetworkClient.httpClient
    val url = StringFogHelper.decrypt("", "")
    val attributionRequest = AttributionRequest(
            platform = StringFogHelper.decrypt("", ""),
            android_id = DeviceIdentifier.getAndroidId(getAppContext()),
            package_name = getAppContext().packageName
    )

    val json = JsonUtils.gson.toJson(attributionRequest)
    val mediaType = StringFogHelper.decrypt("", "").toMediaTypeOrNull()
    val requestJson = json.toRequestBody(mediaType)
    val request = Request.Builder()
        .url(url)
        .post(requestJson)
        .build()
    // enqueue runs the call on OkHttp's own threads, so this function returns at once and the
    // outcome is handled only by HttpCallback.
    client.newCall(request).enqueue(HttpCallback())
}
