/*
 * Wraps one shared Gson instance that serializes objects and parses JSON into a given class, and
 * adds a toJson extension on any nullable value; serialization failures are rethrown as
 * JsonSyntaxException.
 */
package com.mellador.cn.report

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Json转化
 */
object JsonUtils {

    val gson: Gson = Gson()


    /**
     * Gson 化后转成string
     */
    @Throws(JsonSyntaxException::class)
    fun toJson(obj: Any?): String = try {
        gson.toJson(obj)
    } catch (e: Exception) {
        throw JsonSyntaxException("Failed to convert object to JSON: ${e.message}")
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

}

fun Any?.toJson(): String = JsonUtils.toJson(this)
