/*
 * fetchClientId calls these from an IO coroutine, while obtainAndroidId may call onSuccess at once
 * on the caller's thread.
 */
package com.mellador.cn.common.sdk

/**
 * uuid 获取结果回调
 */
interface UuidListener {
    fun onSuccess(clientId: String, uuid: String)

    fun onFail(msg: String?)
}
