/*
 * Wraps a call outcome: Success carries the ApiResponse, Failure the exception.
 */
package com.mellador.cn.common.bean

sealed class ApiResult<out T> {
    data class Success<T>(val response: ApiResponse<out T>) : ApiResult<T>()
    data class Failure(val exception: Exception) : ApiResult<Nothing>()
}
