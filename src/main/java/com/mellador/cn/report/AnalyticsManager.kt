/*
 * Sends analytics events to the ThinkingData SDK, holding them in an in-memory queue until
 * initThinkingData has set up the SDK and the app is not paused. trackEvent either stores an event
 * as a two-key map in pendingEvents or sends it through trackNow and then drains the queue.
 * trackNow uses a user-profile operation for a few reserved event names and a plain track call for
 * every other name.
 */
package com.mellador.cn.report

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig

import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.report.AppInfoUtils.getAppContext

import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONException
import org.json.JSONObject

object AnalyticsManager {
    val defaultServerUrl = StringFogHelper.decrypt("", "")
    val eventNameKey = StringFogHelper.decrypt("", "")
    val propertiesKey = StringFogHelper.decrypt("", "")

    /**
     * Set only after every SDK setup call in initThinkingData returns without throwing; while
     * false, trackEvent caches events and flushPendingEvents does nothing.
     */
    var initialized = false
    /**
     * Each entry holds only the event name and properties string, and nothing here caps the list's
     * size.
     */
    val pendingEvents = CopyOnWriteArrayList<HashMap<String, String>>()

    fun login(accountID: String?) {
        if (accountID.isNullOrBlank()) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            return
        }

        TDAnalytics.login(accountID)
        AdLog.logDebug("用户登录成功：$accountID")
    }

    fun initThinkingData() {
        val sdkConfig = SdkConfigManager.getSdkConfig()
        val appId = sdkConfig?.ta_app_id?.trim()
        // The default URL is used only when the config or ta_url is null; a ta_url that is blank
        // after trimming is kept as is.
        val serverUrl = sdkConfig?.ta_url?.trim() ?: defaultServerUrl

        if (appId.isNullOrBlank()) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            return
        }

        try {
            val config = TDConfig.getInstance(getAppContext(),appId, serverUrl)
            config.setDefaultTimeZone(TimeZone.getTimeZone(StringFogHelper.decrypt("", "")))

            TDAnalytics.init(config)
            TDAnalytics.enableLog(AppInitializer.enabled)
            TDAnalytics.enableAutoTrack(51)
            TDAnalytics.calibrateTime(System.currentTimeMillis())
            AdLog.logDebug(StringFogHelper.decrypt("", ""))

            // Setting the flag sends nothing by itself; cached events go out on the next
            // trackEvent call that passes both checks.
            initialized = true
        } catch (e: Exception) {
            AdLog.logError("${e.message}")
        }
    }

    fun trackEvent(eventName: String, properties: String) {
        if (!initialized) {
            cacheEvent(eventName, properties)
            AdLog.logError("数数未初始化，事件已缓存：$eventName")
            return
        }

        if (AppLifecycleObserver.isPaused()) {
            cacheEvent(eventName, properties)
            AdLog.logError("后台状态数数暂停上报，事件已缓存：$eventName")
            return
        }

        // The new event is sent before the backlog, so cached events reach the SDK after it.
        trackNow(eventName, properties)
        flushPendingEvents()
    }

    fun cacheEvent(eventName: String, properties: String) {
        val map = HashMap<String, String>()
        map[eventNameKey] = eventName
        map[propertiesKey] = properties
        pendingEvents.add(map)
        AdLog.logError("事件已缓存：$eventName")
    }

    fun flushPendingEvents() {
        if (pendingEvents.isEmpty()) {
            AdLog.logDebug(StringFogHelper.decrypt("", ""))
            return
        }

        if (!initialized) return

        // The copy-on-write list's forEach walks a snapshot, so removing entries inside the loop
        // does not disturb it; an entry missing either key is dropped without being sent.
        pendingEvents.forEach { cached ->
            pendingEvents.remove(cached)
            val eventName = cached[eventNameKey]
            val properties = cached[propertiesKey]
            if (eventName != null && properties != null) {
                trackNow(eventName, properties)
            }
        }

        AdLog.logDebug(StringFogHelper.decrypt("", ""))
    }

    fun setSuperProperties(jsonStr: String) {
        try {
            val superProperties = JSONObject(jsonStr)
            TDAnalytics.setSuperProperties(superProperties)
        } catch (e: Exception) {
            AdLog.logDebug("设置公共事件属性失败，json格式有误！jsonStr: $jsonStr")
        }
    }

    fun trackNow(eventName: String, properties: String) {
        AdLog.logDebug("事件上报成功：$eventName$properties")
        // Blank properties skip parsing and send a plain event with no properties.
        if (properties.isBlank()) {
            TDAnalytics.track(eventName)
            return
        }

        val json = parseJson(properties)
        // The five reserved names map to the set-once, append, add, set and unique-append
        // user-profile operations instead of being tracked as events.
        when (eventName) {
            StringFogHelper.decrypt("", "") -> TDAnalytics.userSetOnce(json)
            StringFogHelper.decrypt("", "") -> TDAnalytics.userAppend(json)
            StringFogHelper.decrypt("", "") -> TDAnalytics.userAdd(json)
            StringFogHelper.decrypt("", "") -> TDAnalytics.userSet(json)
            StringFogHelper.decrypt("", "") -> TDAnalytics.userUniqAppend(json)
            else -> TDAnalytics.track(eventName, json)
        }
    }

    fun parseJson(properties: String?): JSONObject? {
        // Returns null for null or blank input and for text JSONObject rejects; trackNow then
        // passes that null on to the SDK call.
        if (properties.isNullOrBlank()) {
            AdLog.logError(StringFogHelper.decrypt("", ""))
            return null
        }

        var json: JSONObject? = null
        try {
            json = JSONObject(properties)
        } catch (e: JSONException) {
            AdLog.logError("${e.message}")
        }
        return json
    }
}
