/*
 * Sends a GET carrying NetworkClient.getSafeUserAgent() as a header and returns
 * NetworkClient.executeRequest's result, turning any exception into ApiResult.Failure.
 */
package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.ApiResult
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 *
 * @param url 请求地址
 * @return 返回结果(默认情况下不返回null)
 * */
fun getRequest(
    url: String,
    type: TypeToken<*>
): ApiResult<*> {
    return try {
        // A malformed URL yields null here, so the !! throws and the catch returns Failure.
        val httpUrl = url.toHttpUrlOrNull()
        val finalUrl = httpUrl!!.newBuilder()
            .build().toString()

        val request = Request.Builder()
            .addHeader(StringFogHelper.decrypt("", ""), NetworkClient.getSafeUserAgent())
            .url(finalUrl)
            .build()
        NetworkClient.executeRequest<Any?>(false, request, type.type)
    } catch (e: Exception) {
        ApiResult.Failure(e)
    }
}
