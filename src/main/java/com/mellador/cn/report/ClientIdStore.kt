/*
 * Keeps two values in MMKV: the client id and the server uuid. obtainAndroidId answers from
 * storage when a uuid exists. Otherwise fetchClientId runs on an IO coroutine: it runs
 * ClientIdRetryJob, sends the stored client id to the login request, and then saves the uuid and
 * creation time.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.sdk.SDKConst
import com.mellador.cn.common.sdk.UuidListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * 客户端 id（设备 id 或回退 id）与服务端 uuid 的获取和存储
 */
object ClientIdStore {

    fun getClientId(): String = MmkvHelper.getString(SDKConst.KV_USER_UUID_LOCAL)

    fun getUserId(): String = MmkvHelper.getString(SDKConst.KV_USER_UUID)

    fun save(clientId: String) {
        MmkvHelper.putString(SDKConst.KV_USER_UUID_LOCAL, clientId)
    }

    fun generateId(): String = UUID.randomUUID().toString()

    // 已有 uuid 时直接返回，否则重新获取
    fun obtainAndroidId(listener: UuidListener) {
        val uuid = getUserId()
        // A blank stored uuid counts as absent and triggers a fresh login.
        if (uuid.isNotBlank()) {
            listener.onSuccess(getClientId(), uuid)
        } else {
            fetchClientId(listener)
        }
    }

    // 重试获取客户端 id，再以它登录换取 uuid
    fun fetchClientId(listener: UuidListener) {
        CoroutineScope(Dispatchers.IO).launch {
            ClientIdRetryJob().fetchClientId()
            val clientId = getClientId()
            // A thrown request becomes a Failure, so the listener still gets onFail.
            val result = try {
                LoginRequestJob(mapOf(StringFogHelper.decrypt("", "") to clientId)).fetch()
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
            val login = (result as? ApiResult.Success)?.response?.data
            // A Success without data or with a blank uuid also fails, and its message is null
            // because only a Failure carries an exception.
            if (login == null || login.uuid.isBlank()) {
                listener.onFail((result as? ApiResult.Failure)?.exception?.message)
                return@launch
            }
            // The uuid is saved before the callback, so the next obtainAndroidId skips the
            // network.
            MmkvHelper.putString(SDKConst.KV_USER_UUID, login.uuid)
            MmkvHelper.putLong(SDKConst.KV_USER_CREATE_TIME, login.created_at)
            listener.onSuccess(clientId, login.uuid)
        }
    }

    fun requestUuid(listener: ResultListener) {
        fetchClientId(object : UuidListener {
            override fun onSuccess(clientId: String, uuid: String) {
                // Each outcome reaches a new UuidResultListener before it reaches the caller, and
                // failures pass code -1.
                UuidResultListener().onSuccess(clientId, uuid)
                listener.onSuccess(uuid)
            }

            override fun onFail(msg: String?) {
                UuidResultListener().onFail(msg)
                listener.onFailure(-1, msg)
            }
        })
    }
}
