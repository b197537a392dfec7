/*
 * requestUuid calls onSuccess with the uuid, or onFailure with code -1 and the error message.
 */
package com.mellador.cn.report

/**
 * 请求结果回调
 */
interface ResultListener {
    fun onFailure(code: Int, message: String?)

    fun onSuccess(value: String?)
}
