/*
 * Gson type token for the nullable LoginResponse used when parsing replies.
 */
package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.LoginResponse

class LoginResponseType : TypeToken<LoginResponse?>()
