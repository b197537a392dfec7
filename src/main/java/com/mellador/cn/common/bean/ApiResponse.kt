package com.mellador.cn.common.bean

import com.google.gson.annotations.SerializedName

/**
 * 统一数据模型
 */
data class ApiResponse<T>(
   @SerializedName("code") val code: Int,
   @SerializedName("msg") val msg: String,
   @SerializedName("data") val data: T? = null
)
