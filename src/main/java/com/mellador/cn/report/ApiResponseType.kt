package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.ApiResponse

/**
 * ApiResponse 的泛型类型令牌
 */
class ApiResponseType : TypeToken<ApiResponse<out Any>>()
