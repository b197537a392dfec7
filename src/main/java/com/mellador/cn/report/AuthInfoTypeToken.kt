package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.AuthInfo

// 由于使用了Java类型擦除，我们需要创建一个具体的类来保持泛型类型
class AuthInfoTypeToken : TypeToken<AuthInfo>()
