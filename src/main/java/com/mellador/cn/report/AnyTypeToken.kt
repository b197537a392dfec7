/*
 * Wraps the generic type Any in a Gson TypeToken for deserialization.
 */
package com.mellador.cn.report

import com.google.gson.reflect.TypeToken

class AnyTypeToken : TypeToken<Any>()
