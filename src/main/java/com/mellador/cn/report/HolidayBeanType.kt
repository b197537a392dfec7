package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.HolidayBean

/**
 * 获取节日
 */
class HolidayBeanType : TypeToken<HolidayBean>()
