/*
 * Requests IpInfo with the given params and passes the result to IpInfoHandler on the main thread.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.IpInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfigFetcher(private val params : Map<String, Any?>) {
    suspend fun fetch() {
        val result = NetworkClient.requestWithParams<IpInfo>(
            StringFogHelper.decrypt("", ""), params,
            IpInfoType()
        )
        // The handler runs in a detached main scope, so fetch returns before handle finishes.
        CoroutineScope(Dispatchers.Main).launch {
            IpInfoHandler(result).handle()
        }
    }
}
