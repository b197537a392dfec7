/*
 * Reads values from the application's manifest meta-data by key; each getter fetches
 * ApplicationInfo with GET_META_DATA and returns null when the bundle is absent or the package
 * lookup fails.
 */
package com.mellador.cn.report

import android.content.Context
import android.content.pm.PackageManager

/**
 * Manifest中的metaData方法
 *
 */
object MetaDataUtils {
    /**
     * 获取Boolean类型的
     *
     * @param context 上下文
     * @param key     键值key
     * @return Boolean 类型百量值
     */
    fun getMetaBoolean(context: Context, key: String): Boolean? {
        var value: Boolean? = null
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData
            if (bundle != null) {
                // Bundle.getBoolean returns false rather than null for a missing key or a
                // non-boolean value, so null here means only no meta-data bundle or a failed
                // lookup.
                value = bundle.getBoolean(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 获取String类型
     *
     * @param context 上下文
     * @param key     键值key
     * @return String 类型百量值
     */
    fun getMetaString(context: Context, key: String): String? {
        var value: String? = null
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData
            if (bundle != null) {
                // getString returns null for a missing key or a value of another type, such as a
                // numeric meta-data entry.
                value = bundle.getString(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }
}
