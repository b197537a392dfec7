/*
 * An OkHttp interceptor that, when a response has a body, logs the request body, the response code
 * and the Unicode-decoded response text through AdLog.logDebug before returning a rebuilt
 * response.
 */
package com.mellador.cn.report

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        // 获取响应体并记录
        val responseBody = response.body
        if (responseBody != null) {
            // Reading string() consumes the body, so the response is rebuilt from the same text
            // and content type. Without that, later readers would get an exhausted body. The whole
            // body is held in memory here.
            val responseString = responseBody.string()
            AdLog.logDebug("Request Body: ${TextDecodeUtil.requestBodyToString(request)}\nResponse Code: ${response.code}\nResponse Body: ${TextDecodeUtil.decodeUnicode(responseString)}")

            // 重新构建 Response
            response = response.newBuilder()
                .body(responseString.toResponseBody(responseBody.contentType()))
                .build()
        }

        return response
    }
}
