package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.common.bean.UserSourceBean

/**
 * 自定义TypeToken，用于解析User Source接口的响应类型
 */
class UserSourceTypeToken : TypeToken<UserSourceBean>()
