/*
 * Robolectric tests of the app start and of config handling. They cover the Application's
 * onCreate, the settings read at start, the holiday list kept in MMKV, and the BMS and IP city
 * handlers fed directly with ApiResult values. They also cover the licence check and the
 * game-facing WonderCommonSdk calls. The tests write into shared singletons such as
 * SdkConfigManager and reset what they set at the end, so their results do not depend on the order
 * they run in.
 */
package com.mellador.cn.common.sdk

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.mellador.cn.common.bean.ApiResponse
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.bean.BmsContentConfig
import com.mellador.cn.common.bean.Info
import com.mellador.cn.common.bean.IpInfo
import com.mellador.cn.common.view.BrowserActivity
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.BmsConfigHandler
import com.mellador.cn.report.IpInfoHandler
import com.mellador.cn.report.JsonUtils
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.NetworkClient
import com.mellador.cn.report.SdkConfigManager
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference

/** Jobs 1, 18 and 20: the app start, the settings, BMS config and holidays, the IP city check, the public calls. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsLoadsSettingsAndInitIsReadyBehindTheHiddenUrl() {
        // Job 1: the Application from the manifest ran its onCreate: lifecycle observer, MMKV store.
        val app = RuntimeEnvironment.getApplication()
        // assertSame proves WonderApplication.instance points at the very object Robolectric
        // created.
        assertSame(app, WonderApplication.instance)
        // The >= allows other observers; one or more shows that the start registered on the
        // process lifecycle.
        assertTrue((ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount >= 1)
        MmkvHelper.putLong("played", 42L)
        // A put-then-get round trip shows the MMKV store is open and writable.
        assertEquals(42L, MmkvHelper.getLong("played", 0L))

        // Settings from assets/.json (the file name is hidden: empty), logging switched from them.
        val config = SdkConfigManager.getSdkConfig()!!
        assertEquals("wonder_demo", config.bms_app_name)
        // With no fool value, every path that ends in the licence check throws
        // IllegalArgumentException, as the handler calls below expect.
        assertNull(config.fool)
        assertTrue(AppInitializer.enabled)

        // Holidays: today's copy in MMKV (the date pattern is hidden, so the key ends empty).
        MmkvHelper.putString("KV_HOLIDAY_JSON_", """{"data":[{"date":"2025-10-01"}]}""")
        var runs = 0
        // runs counts ready callbacks. The count is checked only after the BMS handler has run.
        SdkConfigManager.init { runs++ }
        // init reads the holiday list from the JSON stored just above, so the first date is the
        // one written there.
        assertEquals("2025-10-01", SdkConfigManager.holidayList!![0]!!.date)

        // The BMS request stops at its hidden URL; behind it a server's answer read by the program's client.
        val server = MockWebServer()
        // The body is a code/msg/data envelope: data carries the BMS fields and its nested content
        // object.
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"ok","data":{"rnAuth":1,"bmsUploadIntervalSec":60,
            "content":{"ywIpCitySwitch":0,"sdk_ad_splash_hot":true,"sdk_bms_to_ta":false}}}"""))
        // server.url gives a local address, so the request goes through the program's client
        // without any outside network.
        val result = NetworkClient.executeRequest<BmsConfig>(
            true, Request.Builder().url(server.url("/bms")).build(), BmsConfig::class.java)
        server.shutdown()
        // The handler stores the config, marks it ready, reports, then the licence check (no `fool` value) refuses.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { BmsConfigHandler(result).handle() } }
        // Exactly one ready callback ran. The 60 and the true come from the mocked body, so the
        // config was stored before the check threw.
        assertEquals(1, runs)
        assertEquals(60, SdkConfigManager.getBmsConfig()!!.bmsUploadIntervalSec)
        assertEquals(true, SdkConfigManager.getBmsContentConfig()!!.sdk_ad_splash_hot)
        // Both configs are cleared so later tests in the process do not see this answer.
        SdkConfigManager.bmsConfig = null
        SdkConfigManager.bmsContentConfig = null
    }

    @Test
    fun failedBmsAnswerRunsTheReadyCallbackOnce() {
        // An empty holiday list keeps this init from reading data an earlier test stored.
        MmkvHelper.putString("KV_HOLIDAY_JSON_", """{"data":[]}""")
        var runs = 0
        SdkConfigManager.init { runs++ }
        // The failure is not wrapped in assertThrows, so a failed request fires the ready callback
        // once and never reaches the licence check.
        runBlocking { BmsConfigHandler(ApiResult.Failure(RuntimeException("offline"))).handle() }
        assertEquals(1, runs)

        // A content config that does not read is none: the callback still runs, then the licence check refuses.
        SdkConfigManager.init { runs++ }
        val unreadable = JsonUtils.fromJson("""{"rnAuth":1,"content":"not a config"}""", BmsConfig::class.java)
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { BmsConfigHandler(ApiResult.Success(ApiResponse(0, "ok", unreadable))).handle() }
        }
        assertEquals(2, runs)
        assertNull(SdkConfigManager.getBmsContentConfig())
        SdkConfigManager.bmsConfig = null
    }

    @Test
    fun ipCityCheckDecidesTheRealNameCheck() {
        // city(name) builds a successful answer, code 0, whose Info carries name in its second
        // field and leaves the other fields empty.
        fun city(name: String) = ApiResult.Success(ApiResponse(0, "ok",
            IpInfo(Info("", name, "", "", "", "", "", "", "", "", ""), 1)))
        val content = """{"ywIpCitySwitch":1,"ywIpBlockCitys":["Blockville"]}"""
        SdkConfigManager.bmsContentConfig = JsonUtils.fromJson(content,
            BmsContentConfig::class.java)
        // The flag starts at false. An unlisted city leaves it false, while a blocked city sets it
        // and marks the check done.
        SdkConfigManager.autoInitEnabled = false
        runBlocking { IpInfoHandler(city("Elsewhere")).handle() }
        assertFalse(SdkConfigManager.autoInitEnabled)
        runBlocking { IpInfoHandler(city("Blockville")).handle() }
        assertTrue(SdkConfigManager.autoInitEnabled && SdkConfigManager.ipCheckDone)

        // With a white list instead, the listed city clears autoInitEnabled, which the block case
        // had left true.
        SdkConfigManager.bmsContentConfig = JsonUtils.fromJson(
            """{"ywIpCitySwitch":1,"ywIpWhiteCitys":["Homeville"]}""", BmsContentConfig::class.java)
        runBlocking { IpInfoHandler(city("Homeville")).handle() }
        assertFalse(SdkConfigManager.autoInitEnabled)
        // ipCheckDone is cleared first, so the failure case proves the handler marks the check
        // done even without an answer.
        SdkConfigManager.ipCheckDone = false
        runBlocking { IpInfoHandler(ApiResult.Failure(RuntimeException("offline"))).handle() }
        assertTrue(SdkConfigManager.ipCheckDone)
        // Puts autoInitEnabled back to true and drops the content config for later tests.
        SdkConfigManager.autoInitEnabled = true
        SdkConfigManager.bmsContentConfig = null
    }

    @Test
    fun licenceCheckRefusesAnAbsentOrForeignValue() {
        val app = RuntimeEnvironment.getApplication()
        // A null value and an arbitrary value are both refused. checkFool, with no fool value in
        // the settings, throws.
        assertFalse(FoolTools.isYou(app, null))
        assertFalse(FoolTools.isFool(app, "00AA"))
        assertThrows(IllegalArgumentException::class.java) { SdkConfigManager.checkFool() }
    }

    @Test
    fun publicCallsOfTheGame() {
        assertEquals("1.0.0", WonderCommonSdk.getSDKVersionName())
        // The value is read from MMKV under SDKConst.KV_PRIVACY_ACCEPT and is false until that key
        // is written true.
        assertFalse(WonderCommonSdk.isPrivacyAccept())
        MmkvHelper.putBoolean(SDKConst.KV_PRIVACY_ACCEPT, true)
        assertTrue(WonderCommonSdk.isPrivacyAccept())

        WonderCommonSdk.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        // setOrientation stores its argument in AppInitializer.state. Portrait is set back
        // afterwards.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppInitializer.state)
        WonderCommonSdk.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppInfoUtils.currentActivity = SoftReference(game)
        // Both calls start BrowserActivity from the activity held in currentActivity, which is why
        // it is set first. nextStartedActivity removes each intent it returns, so the second
        // assertion sees the second start.
        WonderCommonSdk.openPrivacy()
        assertEquals(BrowserActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        WonderCommonSdk.openUrl("http://127.0.0.1/page")
        assertEquals(BrowserActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)

        // The vibrator's service name is hidden (empty): the vibration calls stop there.
        assertThrows(NullPointerException::class.java) { WonderCommonSdk.vibrate(100L) }
    }
}
