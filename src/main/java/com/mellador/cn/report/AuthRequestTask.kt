/*
 * Performs the authorization network request, then passes the result, the activity and the user
 * identity to authResultHandler on the main thread.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.AuthInfo
import com.mellador.cn.common.view.AuthActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 发起授权请求（网络调用）。
 *
 * - 结果切回主线程后交给 [authResultHandler]
 */
internal suspend fun authRequestTask(
    params: Map<String, Any?>,
    activity: AuthActivity,
    userId: String,
    userName: String
) {
    val result = NetworkClient.requestWithParams<AuthInfo>(
        urlVal = StringFogHelper.decrypt("", ""),
        params = params,
        typeToken = AuthInfoTypeToken()
    )
    // A new main-thread scope is created for each call, so the handler runs detached from the
    // calling coroutine and is not cancelled with it.
    CoroutineScope(Dispatchers.Main).launch {
        authResultHandler(result, activity, userId, userName)
    }
}
