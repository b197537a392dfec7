package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.HolidayBean

// TypeToken 子类用于 Gson 解析 HolidayBean 类型
internal class NullableHolidayBeanType : TypeToken<HolidayBean?>()
