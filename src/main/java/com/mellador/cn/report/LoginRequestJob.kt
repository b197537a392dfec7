/*
 * Sends the params given at construction to the login endpoint through NetworkClient, parsing the
 * reply as a LoginResponse.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.LoginResponse

class LoginRequestJob(private val params: Map<String, Any?>) {

    suspend fun fetch(): ApiResult<LoginResponse?>? {
        return NetworkClient.requestWithParams(
            urlVal = StringFogHelper.decrypt("", ""),
            params = params,
            typeToken = LoginResponseType()
        )
    }
}
