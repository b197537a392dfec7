package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.IpInfo

/**
 * 获取IpInfo
 */
class IpInfoType : TypeToken<IpInfo>()
