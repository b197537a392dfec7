/*
 * Captures the BmsContentConfig type so Gson can deserialize JSON into it.
 */
package com.mellador.cn.report

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.BmsContentConfig

class BmsContentConfigToken : TypeToken<BmsContentConfig>()
