/*
 * Sends a form-encoded POST built from params, optionally signed first by SignUtils.sign, and
 * returns NetworkClient.executeRequest's result, with any exception wrapped in ApiResult.Failure.
 */
package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.ApiResult
import okhttp3.FormBody
import okhttp3.Request

fun postFormRequest(
    params: MutableMap<String, String>?,
    signature: Boolean,
    url: String,
    isContainCode: Boolean,
    type: TypeToken<*>
): ApiResult<*> {
    return try {
        // Null params give an empty form and skip signing, so a POST is still sent. With signature
        // false, the params are added exactly as given.
        val formBody = FormBody.Builder()
        // 添加参数到表单
        (if (signature && params != null) SignUtils.sign(params) else params)?.let { actualParams ->
            for ((key, value) in actualParams) {
                formBody.add(key, value)
            }
        }

        // 构建请求
        val request = Request.Builder()
            .addHeader(StringFogHelper.decrypt("", ""), NetworkClient.getSafeUserAgent())
            .url(url)
            .post(formBody.build())
            .build()
        // isContainCode is passed through unchanged, whereas the GET helper always passes false.
        NetworkClient.executeRequest<Any?>(isContainCode, request, type.type)
    } catch (e: Exception) {
        ApiResult.Failure(e)
    }
}
