/*
 * Collects app and device facts for reporting: version name and code, app name, a two-letter
 * country code, the application context and the current Activity. Version name and app name first
 * take a non-blank value from getMetaString. Otherwise they fall back to PackageManager or
 * SdkConfigManager respectively. The country code tries the SIM, then the network (or an MCC table
 * for CDMA phones, read through reflection), then the system locale, and returns the first
 * two-letter value in lower case.
 */
package com.mellador.cn.report

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.mellador.cn.common.sdk.WonderApplication
import com.mellador.cn.report.MetaDataUtils.getMetaString
import java.lang.ref.SoftReference
import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * 应用信息工具类
 * 提供应用相关信息的获取功能
 */
object AppInfoUtils {

    /** 当前Activity */
    var currentActivity: SoftReference<Activity> =
        SoftReference<Activity>(null)

    /**
     * Null both when no Activity was stored and when the soft reference was cleared under memory
     * pressure, so callers must handle null.
     */
    val currentActivityOrNull: Activity?
        /** 获取当前Activity */
        get() = currentActivity.get()

    /**
     * 获取应用上下文
     */
    @JvmStatic
    fun getAppContext(): Context {
        return WonderApplication.instance.getApplicationContext()
    }

    /**
     * 获取应用版本名称
     * 优先通过getMetaString获取，其次使用包信息中的版本名称
     * @param context 应用上下文
     * @return 应用版本名称，获取失败返回默认值
     */
    fun getVersionName(context: Context): String {
        // A meta value wins only when it is non-null and not blank; a whitespace-only value falls
        // through to the PackageInfo lookup.
        var metaVersionName = getMetaString(context, StringFogHelper.decrypt("", ""))
        if (metaVersionName != null && !metaVersionName.isBlank()) return metaVersionName
        val pm = context.packageManager
        var versionName = StringFogHelper.decrypt("", "")
        try {
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName ?: StringFogHelper.decrypt("", "")
        } catch (e: Exception) {
            // Any exception, including a failed package lookup, is only printed, so the method
            // never throws and returns the default instead.
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 获取国家代码
     * 优先级：SIM国家代码 > 网络国家代码 > 系统语言国家
     * @param context 应用上下文
     * @return 小写的两位国家代码，失败返回空字符串
     */
    fun getCountryCode(context: Context): String {
        // The nullable cast gives null when the service is unavailable; then the SIM and network
        // steps are skipped and only the locale is tried.
        val tm = context.getSystemService(StringFogHelper.decrypt("", "")) as TelephonyManager?

        // 第一优先级：SIM卡国家代码
        val simCountry = tm?.getSimCountryIso() ?: ""
        // Only two-character values are accepted: a SIM ISO of "US" returns "us", while a blank or
        // longer value moves on to the network step.
        if (simCountry.length == 2) {
            return simCountry.lowercase(Locale.getDefault())
        }

        // 第二优先级：CDMA设备按MCC识别，其余设备取网络国家代码
        var networkCountry: String? = null
        if (tm != null) {
            // CDMA phones take an operator code by reflection instead of the network ISO; e.g. an
            // operator code "310260" gives MCC "310", which mccToCountryCode maps to a code or
            // null.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA设备特殊处理
                try {
                    val targetClass =
                        Class.forName(StringFogHelper.decrypt("", ""))
                    val method = targetClass.getMethod(StringFogHelper.decrypt("", ""), String::class.java)
                    // The looked-up method is invoked with the class object as receiver and one
                    // string argument; a null result or one shorter than three characters leaves
                    // networkCountry null.
                    val operatorCode = method.invoke(targetClass, StringFogHelper.decrypt("", "")) as String?
                    if (!TextUtils.isEmpty(operatorCode) && operatorCode!!.length >= 3) {
                        // 按MCC映射国家代码
                        val mcc = operatorCode.substring(0, 3)
                        networkCountry = mccToCountryCode(mcc.toInt())
                    }
                } catch (e: ClassNotFoundException) {
                    // 静默失败
                } catch (e: NoSuchMethodException) {
                    // 静默失败
                } catch (e: IllegalAccessException) {
                    // 静默失败
                } catch (e: InvocationTargetException) {
                    // 静默失败
                } catch (e: NullPointerException) {
                    // 静默失败
                }
            } else {
                // 非CDMA设备从网络运营商获取
                networkCountry = tm.getNetworkCountryIso()
            }
        }

        // Reached with null after any caught reflection failure or an unmapped MCC; the same
        // two-character rule as the SIM step applies.
        if (networkCountry != null && networkCountry.length == 2) {
            return networkCountry.lowercase(Locale.getDefault())
        }

        // 第三优先级：系统当前语言对应的国家
        val locale = context.resources.configuration.locales.get(0)
        val localeCountry = locale.getCountry()
        if (localeCountry != null && localeCountry.length == 2) {
            return localeCountry.lowercase(Locale.getDefault())
        }

        return ""
    }

    /**
     * 根据MCC（移动国家代码）返回对应的国家代码
     * @param mcc 三位数字的移动国家代码
     * @return 国家代码，未匹配则返回null
     */
    private fun mccToCountryCode(mcc: Int): String? {
        // Looks up only the listed MCCs; any other MCC gives null, which sends getCountryCode on
        // to the locale step.
        return when (mcc) {
            204 -> StringFogHelper.decrypt("", "")
            232 -> StringFogHelper.decrypt("", "")
            247 -> StringFogHelper.decrypt("", "")
            255 -> StringFogHelper.decrypt("", "")
            262 -> StringFogHelper.decrypt("", "")
            283 -> StringFogHelper.decrypt("", "")
            310 -> StringFogHelper.decrypt("", "")
            311 -> StringFogHelper.decrypt("", "")
            312 -> StringFogHelper.decrypt("", "")
            316 -> StringFogHelper.decrypt("", "")
            330 -> StringFogHelper.decrypt("", "")
            414 -> StringFogHelper.decrypt("", "")
            434 -> StringFogHelper.decrypt("", "")
            450 -> StringFogHelper.decrypt("", "")
            455 -> StringFogHelper.decrypt("", "")
            460 -> StringFogHelper.decrypt("", "")
            619 -> StringFogHelper.decrypt("", "")
            634 -> StringFogHelper.decrypt("", "")
            else -> null
        }
    }

    /**
     * 获取应用包版本名称
     * 与getVersionName的区别：始终从PackageInfo获取
     * @param context 应用上下文
     * @return 应用包版本名称，获取失败返回默认值
     */
    fun getPackageVersionName(context: Context): String {
        // Same PackageInfo lookup as the fallback half of getVersionName, but getMetaString is
        // never consulted, so the installed package's own version name is reported.
        val pm = context.packageManager
        var versionName = StringFogHelper.decrypt("", "")
        try {
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName ?: StringFogHelper.decrypt("", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 获取应用版本号
     * @param context 应用上下文
     * @return 版本号，获取失败返回0
     */
    @JvmStatic
    fun getVersionCode(context: Context): Long {
        // Returns 0 when the package is not found; API 28+ reads the long version code, older
        // releases widen the int versionCode.
        var versionCode: Long = 0
        try {
            val packageManager = context.getPackageManager()
            val packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.getLongVersionCode()
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    /**
     * Like getVersionCode but returns -1 on NameNotFoundException, so callers can tell failure
     * from a real code of 0; the GET_CONFIGURATIONS flag does not change which code is read.
     */
    fun getLongVersionCode(context: Context): Long {
        var versionCode = -1L // 默认错误值

        try {
            val packageManager = context.packageManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+
                val packageInfo = packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_CONFIGURATIONS
                )
                versionCode = packageInfo.longVersionCode
            } else {
                // Android 9.0以下
                val packageInfo = packageManager.getPackageInfo(
                    context.packageName,
                    0
                )
                versionCode = packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * 获取应用名称
     * 优先级: getMetaString结果 > SDK配置
     * @param context 应用上下文
     * @return 应用名称，获取失败返回null
     */
    fun getAppName(context: Context): String? {
        // Null when getMetaString gives nothing usable and the SDK config is absent or its
        // bms_app_name is null.
        val metaAppName = getMetaString(context, StringFogHelper.decrypt("", ""))
        if (metaAppName != null && !metaAppName.isBlank()) {
            return metaAppName
        }
        // 从SDK配置获取应用名称
        return SdkConfigManager.getSdkConfig()?.bms_app_name
    }
}
