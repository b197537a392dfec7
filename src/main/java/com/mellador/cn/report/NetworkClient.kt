/*
 * Sends HTTP requests through one shared OkHttpClient and returns ApiResult values instead of
 * throwing. requestGet and executeOnIo reach requestWithParams, which builds a GET for an empty
 * parameter map or a form POST otherwise, adds identifying headers and hands the Request to
 * executeRequest. That runs the call synchronously and passes the body text to parseResponse,
 * which unwraps the ApiResponse envelope and converts data to the caller's type.
 */
package com.mellador.cn.report

import android.webkit.WebSettings
import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.ApiResponse
import com.mellador.cn.common.bean.ApiResult
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object NetworkClient {
    /**
     * Shared by every call so connections are reused. It sets 15-second connect, read and write
     * timeouts, keeps up to 9 idle connections for 5 minutes, and runs LoggingInterceptor on every
     * request.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(9, 5, TimeUnit.MINUTES))
        .addInterceptor(LoggingInterceptor())
        .retryOnConnectionFailure(true)
        .build()

    // 内部通用 GET 请求
    @PublishedApi
    internal suspend inline fun <reified T> requestGet(urlVal: String): ApiResult<T> =
        requestWithParams(urlVal, mapOf(), object : TypeToken<T>() {})

    /**
     * Switches to Dispatchers.IO and delegates to requestGet, whose empty map makes
     * requestWithParams issue a GET.
     */
    @PublishedApi
    internal suspend inline fun <reified T> executeOnIo(
        urlVal: String, typeToken: TypeToken<in T>
    ): ApiResult<T> =
        withContext(Dispatchers.IO) { requestGet<T>(urlVal) }

    /**
     * Prefers the WebView default user agent. If that call throws, a system property is read
     * instead, and an empty string is used when the property is absent.
     */
    fun getSafeUserAgent(): String {
        val webUa: String = try {
            WebSettings.getDefaultUserAgent(
                AppInfoUtils.getAppContext()
            )
        } catch (e: Exception) {
            System.getProperty(StringFogHelper.decrypt("", "")) ?: ""
        }


        // Characters with codes 32 to 126 are kept and every other one goes through a format
        // pattern with its code; for example 'é' (233) is formatted, not copied. OkHttp's
        // addHeader throws on non-ASCII header values, so they must not reach it.
        return webUa.map { c ->
            when (c.code) {
                in 32..126 -> c.toString()
                else -> String.format(StringFogHelper.decrypt("", ""), c.code)
            }
        }.joinToString("")  // 合并为字符串
    }

    // 内部通用请求：无参数时 GET，有参数时 POST
    @PublishedApi
    internal suspend inline fun <reified T> requestWithParams(
        urlVal: String,
        params: Map<String, Any?>,
        typeToken: TypeToken<in T>
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        // Any non-empty map selects a form POST, even one whose keys match none of the lookups
        // below, which then sends an empty form.
        if (params.isEmpty()) {
            val request = Request.Builder()
                .addHeader(
                    StringFogHelper.decrypt("", ""),
                    getSafeUserAgent()
                )
                .addHeader(
                    StringFogHelper.decrypt("", ""),
                    ClientIdStore.getClientId()
                )
                .url(urlVal).build()
            executeRequest<T>(true, request, typeToken.type)
        } else {
            // Only a fixed list of keys is copied into the form, each under a name from
            // StringFogHelper. Other keys are dropped, null values skip their field, and the rest
            // are sent via toString, so an Int 5 becomes "5".
            val formBody = FormBody.Builder().apply {
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt("", "")]?.let {
                    add(
                        StringFogHelper.decrypt("", ""),
                        it.toString()
                    )
                }
                params[StringFogHelper.decrypt("", "")]?.let {
                    add(
                        StringFogHelper.decrypt("", ""),
                        it.toString()
                    )
                }
                params[StringFogHelper.decrypt("", "")]?.let {
                    add(
                        StringFogHelper.decrypt("", ""),
                        it.toString()
                    )
                }
                params[StringFogHelper.decrypt("", "")]?.let {
                    add(
                        StringFogHelper.decrypt("", ""),
                        it.toString()
                    )
                }
                params[StringFogHelper.decrypt("", "")]?.let {
                    add(
                        StringFogHelper.decrypt("", ""),
                        it.toString()
                    )
                }
                params[StringFogHelper.decrypt("", "")]?.let {
                    add(
                        StringFogHelper.decrypt("", ""),
                        it.toString()
                    )
                }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
                params[StringFogHelper.decrypt(
                    "",
                    ""
                )]?.let { add(StringFogHelper.decrypt("", ""), it.toString()) }
            }.build()

            // The POST adds a third header from manifest meta-data, sent as an empty string when
            // the entry is missing.
            val request = Request.Builder().url(urlVal)
                .addHeader(
                    StringFogHelper.decrypt("", ""),
                    getSafeUserAgent()
                )
                .addHeader(
                    StringFogHelper.decrypt("", ""),
                    ClientIdStore.getClientId()
                )
                .addHeader(
                    StringFogHelper.decrypt("", ""),
                    MetaDataUtils.getMetaString(
                        AppInfoUtils.getAppContext(),
                        StringFogHelper.decrypt("", "")
                    ) ?: ""
                )
                .post(formBody)
                .build()
            executeRequest<T>(true, request, typeToken.type)
        }
    }

    // 统一处理响应并解析成 ApiResponse<T>
    @PublishedApi
    internal fun <T> executeRequest(
        isContainCode: Boolean,
        request: Request,
        type: Type
    ): ApiResult<T> {
        return try {
            // Blocks the current thread, which requestWithParams has already moved to
            // Dispatchers.IO. Timeouts, connection errors and other exceptions become Failure in
            // the catch.
            val response = httpClient.newCall(request).execute()
            // Only a 2xx response with a body is parsed, and body.string() reads and closes it.
            // Any other response becomes a Failure naming it and is closed so its connection
            // returns to the pool.
            if (response.isSuccessful && response.body != null) {
                parseResponse<T>(isContainCode, response.body!!.string(), type)
            } else {
                ApiResult.Failure(IOException("Unexpected code " + response)).also { response.close() }
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }

    //解析接口的数据结构
    @PublishedApi
    internal fun <T> parseResponse(
        containCode: Boolean, body: String, type: Type
    ): ApiResult<T> {
        return try {
            if (containCode) {
                // Gson reads data as a generic object, so it is written back to JSON and read
                // again with the caller's type; null data round-trips to null. For example
                // {"code":0,"msg":"ok","data":{...}} gives Success with msg "ok", while
                // {"code":1,"msg":"bad"} gives Failure "API Error: bad".
                val apiResponse: ApiResponse<Any> =
                    JsonUtils.gson.fromJson(body, object : TypeToken<ApiResponse<Any>>() {}.type)
                if (apiResponse.code == 0) {
                    // 解析 data T?
                    val data: T = JsonUtils.gson.fromJson(JsonUtils.gson.toJson(apiResponse.data), type)
                    ApiResult.Success(
                        ApiResponse(
                            0, msg = apiResponse.msg,
                            data
                        )
                    )
                } else {
                    ApiResult.Failure(RuntimeException("API Error: " + apiResponse.msg))
                }
            } else {
                // 解析 data T?
                val data: T = JsonUtils.gson.fromJson(body, type)
                // Without an envelope the whole body is the data, wrapped with code 0 so callers
                // get the same Success shape.
                ApiResult.Success(
                    ApiResponse(
                        0, msg = StringFogHelper.decrypt("", ""),
                        data = data
                    )
                )
            }

        } catch (e: Exception) {
            // 打印异常
            e.printStackTrace()
            // Malformed JSON or a type mismatch is printed and returned as Failure.
            ApiResult.Failure(e)
        }

    }
}
