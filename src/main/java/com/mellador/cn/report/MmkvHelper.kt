/*
 * Static wrappers around a shared, nullable MMKV instance. Until mmkv is assigned, every write
 * does nothing and every read returns the supplied default, or "" for strings.
 */
package com.mellador.cn.report

import com.tencent.mmkv.MMKV

object MmkvHelper {
    @JvmField
    var mmkv: MMKV? = null

    @JvmStatic
    fun putString(key: String, value: String?) {
        // Null values are skipped, so passing null never removes or overwrites a stored string.
        if (value != null) {
            mmkv?.encode(key, value)
        }
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }

    @JvmStatic
    fun getString(key: String): String {
        // Returns "" both when the key is absent and when mmkv is unset.
        return mmkv?.decodeString(key, "") ?: ""
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        mmkv?.encode(key, value)
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mmkv?.decodeBool(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long {
        return mmkv?.decodeLong(key, defaultValue) ?: defaultValue
    }
}
