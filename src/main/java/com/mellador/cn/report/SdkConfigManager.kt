/*
 * Holds the SDK configuration state and reports readiness once three separate steps have finished.
 * SdkConfig is read from a JSON asset the first time it is needed and parsed with Gson. init
 * clears three flags, starts a remote BmsConfig request and loads holiday data from the MMKV cache
 * or a background fetch. configReady, initDone and holidayGot are set by the mark methods and by
 * loadHolidayData, and checkAndNotify calls the registered callback with true only when all three
 * are set. These fields are shared by code running on IO and Main coroutines.
 */
package com.mellador.cn.report

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.bean.BmsContentConfig
import com.mellador.cn.common.bean.HolidayBean
import com.mellador.cn.common.bean.SdkConfig
import com.mellador.cn.common.sdk.FoolTools
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SdkConfigManager {
    private var sdkConfig: SdkConfig? = null
    /**
     * Reading config can trigger a synchronous asset load and parse.
     */
    val config: SdkConfig? get() = getSdkConfig()
    @get:JvmName("bmsConfigValue")
    var bmsConfig: BmsConfig? = null
    @get:JvmName("bmsContentConfigValue")
    var bmsContentConfig: BmsContentConfig? = null
    var holidayList: List<HolidayBean.Data?>? = null
    var autoInitEnabled = true // IP 城市校验结果：是否需要实名认证

    private var configLoaded = false
    private var holidayGot = false
    private var configReady = false
    /**
     * This is a second name for configReady, so setting it changes the same flag that
     * checkAndNotify tests.
     */
    var ipCheckDone: Boolean
        get() = configReady
        set(value) { configReady = value }
    private var initDone = false
    /**
     * One-shot listener that checkAndNotify clears before calling it.
     */
    private var readyCallback: ((ready: Boolean) -> Unit)? = null

    // 标记未写入时视为待处理
    fun isPrivacyPending(): Boolean {
        val privacyText = StringFogHelper.decrypt("", "")
        // A missing MMKV instance also counts as pending.
        return !(MmkvHelper.mmkv?.decodeBool(privacyText, false) ?: false)
    }

    @JvmStatic
    fun getBmsConfig(): BmsConfig? = bmsConfig

    fun getBmsContentConfig(): BmsContentConfig? = bmsContentConfig

    @JvmStatic
    fun getSdkConfig(): SdkConfig? {
        if (sdkConfig == null) loadSdkConfig()
        return sdkConfig
    }

    fun notifyIfReady() = checkAndNotify()

    fun checkAndNotify() {
        AdLog.logDebug("$configReady$initDone, mIsHolidayGet:$holidayGot")
        if (configReady && initDone && holidayGot) {
            // The field is cleared before invoke, so a callback fires at most once even if a later
            // mark call runs checkAndNotify again.
            readyCallback?.also { readyCallback = null }?.invoke(true)
        }
    }

    // 校验 sdk 配置中的 fool 字段，不通过时抛出异常
    fun checkFool() {
        val fool = getSdkConfig()?.fool?.trim()
        // A null fool skips this blank check and is passed straight to FoolTools.isGarbage.
        if (fool != null && fool.isBlank()) {
            throw IllegalArgumentException(StringFogHelper.decrypt("", ""))
        }
        if (!FoolTools.isGarbage(AppInfoUtils.getAppContext(), fool)) {
            throw IllegalArgumentException(StringFogHelper.decrypt("", ""))
        }
    }

    private val defaultConfigName = StringFogHelper.decrypt("", "") // 未配置渠道时使用的默认配置名
    fun loadSdkConfig(callback: ((ready: Boolean) -> Unit)? = null) {
        // Once a config has been parsed, later calls only report success and do not read the asset
        // again.
        if (configLoaded) {
            callback?.invoke(true)
            return
        }
        val sbJson = StringBuilder()
        try {
            var configName = MetaDataUtils.getMetaString(AppInfoUtils.getAppContext(), StringFogHelper.decrypt("", ""))
            // 若配置为空，使用默认配置
            configName = if (configName != null && configName.isNotEmpty()) "sdk_config_$configName" else defaultConfigName
            AdLog.logDebug("config name: $configName")
            val inputStream = AppInfoUtils.getAppContext().resources.assets.open("$configName.json")
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                sbJson.append(line)
            }
            bufferedReader.close()
            inputStreamReader.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            val json = sbJson.toString()
            sdkConfig = try {
                JsonUtils.gson.fromJson<SdkConfig>(json, object : TypeToken<SdkConfig>() {}.type)
            } catch (e: Exception) {
                // Any parse failure is rethrown as JsonSyntaxException, and the outer catch turns
                // it into callback(false).
                throw JsonSyntaxException("Failed to convert object to JSON: " + e.message)
            }
            AdLog.logDebug(StringFogHelper.decrypt("", ""))
            // Each flag becomes true only when the config field is exactly true, so a missing
            // config or missing field gives false.
            AppInitializer.enabled = true == sdkConfig?.logEnable
            AppInitializer.privacyAccepted = true == sdkConfig?.debug
            callback?.invoke(sdkConfig != null)
        } catch (e: Exception) {
            AdLog.logError("sdk config解析失败, message: ${e.message}")
            callback?.invoke(false)
        }
        // The flag is set only when a config was parsed, so after a failure the next getSdkConfig
        // call tries again.
        configLoaded = sdkConfig != null
    }

    @JvmOverloads
    fun init(callback: ((ready: Boolean) -> Unit)? = null ) {
        // Passing null keeps any callback registered earlier.
        if (callback != null) this.readyCallback = callback
        // All three readiness flags are cleared so that the current init cycle has to set each one
        // again.
        initDone = false
        configReady = false
        holidayGot = false

        loadBmsConfig()
        loadHolidayData()
    }

    fun markInitDone() {
        initDone = true
        checkAndNotify()
    }

    fun markConfigReady() {
        configReady = true
        checkAndNotify()
    }

    fun markHolidayGet() {
        // No checkAndNotify call here, so readiness is only checked again on the next mark call.
        holidayGot = true
    }

    private var enableBmsRequest = true

    private fun loadBmsConfig() {
        val appName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
        if (appName.isNullOrBlank()) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            return
        }
        val params = mutableMapOf(
            StringFogHelper.decrypt("", "") to AppInfoUtils.getAppContext().packageName,
            StringFogHelper.decrypt("", "") to appName
        )
        // The request runs on IO, and the result is then handled on Main, where checkFool can
        // throw before BmsConfigHandler runs.
        CoroutineScope(Dispatchers.IO).launch {
            val result = NetworkClient.requestWithParams<BmsConfig>(
                StringFogHelper.decrypt("", ""),
                params,
                object : TypeToken<BmsConfig?>() {}
            )
            CoroutineScope(Dispatchers.Main).launch {
                checkFool()
                BmsConfigHandler(result).handle()
            }
        }
    }

    // 上报设备信息
    fun reportDeviceInfo() {
        val appName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
        if (appName.isNullOrBlank()) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            return
        }
        val umChannel = getSdkConfig()?.um_channel
        // Without a channel the fetch is skipped, but configReady is still set, so the readiness
        // wait does not stall on this step.
        if (umChannel.isNullOrBlank()) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            markConfigReady()
            return
        }
        val request = mutableMapOf(
            StringFogHelper.decrypt("", "") to AppInfoUtils.getVersionName(
                AppInfoUtils.getAppContext()
            ),
            StringFogHelper.decrypt("", "") to appName,
            StringFogHelper.decrypt("", "") to umChannel
        )
        CoroutineScope(Dispatchers.IO).launch {
            // markInitDone runs on the IO coroutine after fetch returns, so the ready callback can
            // be invoked off the main thread.
            ConfigFetcher(request).fetch()
            markInitDone()
        }
    }

    private fun loadHolidayData() {
        val dateStr = DateFormatHelper.formatDate(
            Date(System.currentTimeMillis()), StringFogHelper.decrypt("", "")
        )
        val jsonHoliday =
            MmkvHelper.getString("KV_HOLIDAY_JSON_$dateStr")
        if (!jsonHoliday.isBlank()) {
            val holidayBean: HolidayBean? = try {
                JsonUtils.gson.fromJson<HolidayBean>(jsonHoliday, object : TypeToken<HolidayBean>() {}.type)
            } catch (e: Exception) {
                // A bad cached entry throws here, out of init, and is not skipped.
                throw JsonSyntaxException("Failed to convert object to JSON: " + e.message)
            }
            holidayList = holidayBean?.data

            holidayGot = true
            // A cache hit sets holidayGot directly and checks readiness straight away.
            checkAndNotify()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                // On a cache miss the fetch runs in the background, and holidayGot stays false
                // until it is set from outside this method.
                HolidayFetchJob().fetch()
            }
        }
    }
}
