/*
 * Covers three paths: the analytics cache and its posts, the network monitor with the offline
 * dialog, and the hook that starts the SDKs. The analytics test runs a MockWebServer on the fixed
 * address that the settings name, and reads the posted JSON bodies in the order they were sent.
 * The network test calls the monitor's callback itself, because registration stops early. The hook
 * test swaps the settings through reflection and restores them in finally, so later tests see the
 * full config.
 */
package com.mellador.cn.report

import android.app.Activity
import android.os.Looper
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.SdkConfig
import com.mellador.cn.common.sdk.SDKConst
import com.mellador.cn.common.view.BaseActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.lang.ref.SoftReference
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** Jobs 14, 10 and 5: analytics, the network state, the game activity hook. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsAndNetworkTest {

    @Test
    fun analyticsCachesUntilInitThenSendsToTheSettingsServer() {
        // The settings' ta_url is http://127.0.0.1:8090: the analytics replacement posts there.
        val server = MockWebServer()
        // The port is fixed because the settings point there. Two responses are queued, one for
        // each post the test expects.
        server.start(InetAddress.getByName("127.0.0.1"), 8090)
        repeat(2) { server.enqueue(MockResponse()) }
        try {
            // Forcing the uninitialized state makes the first event go into the cache.
            AnalyticsManager.initialized = false
            AnalyticsManager.trackEvent("level_up", """{"level":3}""")
            assertEquals(1, AnalyticsManager.pendingEvents.size)

            // After init, login and the super properties, the cache is flushed. "buy" is posted
            // first and the cached event after it.
            AnalyticsManager.initThinkingData()
            AnalyticsManager.login("player-1")
            AnalyticsManager.setSuperProperties("""{"channel":"demo"}""")
            AnalyticsManager.trackEvent("buy", """{"price":6}""")
            assertTrue(AnalyticsManager.pendingEvents.isEmpty())

            // Each read waits up to 5 s. If nothing arrives, the !! fails the test.
            val buy = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
            assertEquals("buy", buy.getString("event"))
            assertEquals("demo-ta-app-id", buy.getString("app_id"))
            assertEquals("player-1", buy.getString("account_id"))
            assertEquals(6, buy.getJSONObject("properties").getInt("price"))
            assertEquals("demo", buy.getJSONObject("properties").getString("channel"))
            // The cached one follows; the cache's two map keys are hidden (both empty), so it keeps only its properties.
            val cached = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
            assertEquals("""{"level":3}""", cached.getString("event"))

            // While the app is in the background events wait in the cache.
            AppLifecycleObserver.onPause(androidx.lifecycle.ProcessLifecycleOwner.get())
            AnalyticsManager.trackEvent("later", "")
            assertEquals(1, AnalyticsManager.pendingEvents.size)
        } finally {
            // paused is a private static field, so it is reset by reflection. The cache is emptied
            // so that the next test starts with none.
            AppLifecycleObserver::class.java.getDeclaredField("paused").apply { isAccessible = true }.setBoolean(null, false)
            AnalyticsManager.pendingEvents.clear()
            server.shutdown()
        }
    }

    @Test
    fun offlineDialogClosesAndStateReturnsWhenTheNetworkComesBack() {
        // registerNetworkCallback asks for the service under a hidden (empty) name and gets none: it stops there.
        NetworkMonitor.registerNetworkCallback(AppInfoUtils.getAppContext())
        assertFalse(NetworkMonitor.registered.get())

        NetworkMonitor.networkState.value = false
        // Because the state is offline, the new screen shows the offline dialog and adds itself to
        // NetworkMonitor.activities.
        val screen = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        assertTrue(SafeDialog.showing)
        assertTrue(NetworkMonitor.activities.any { it.activity === screen })

        // Back online with the privacy accepted: the dialog closes and the config is fetched again (holidays from MMKV).
        MmkvHelper.putBoolean(SDKConst.KV_PRIVACY_ACCEPT, true)
        MmkvHelper.putString("KV_HOLIDAY_JSON_", """{"data":[{"date":"2025-05-01"}]}""")
        // onAvailable is called directly, as the system would call it. Idling runs the work it
        // posts to the main thread.
        NetworkMonitor.networkCallback.onAvailable(ShadowNetwork.newInstance(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SafeDialog.showing)
        assertEquals(true, NetworkMonitor.networkState.value)
        assertEquals("2025-05-01", SdkConfigManager.holidayList!![0]!!.date)
    }

    @Test
    fun gameActivityHookStartsTheSdks() {
        // The hook matches the game's activity by a hidden meta-data name: the test starts behind it.
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppInfoUtils.currentActivity = SoftReference(game)
        // With the game's activity current, this starts attribution, analytics and Umeng, and
        // marks the SDKs as started.
        AppInitializer.initializeSdks()
        assertTrue(AttributionManager.registered)
        assertTrue(AnalyticsManager.initialized)
        assertTrue(UmengInitializer.initialized)
        assertTrue(AppInitializer.sdkStarted)

        // Settings without an Umeng key: Umeng is not started.
        val settings = SdkConfigManager::class.java.getDeclaredField("sdkConfig").apply { isAccessible = true }
        val config = SdkConfigManager.getSdkConfig()!!
        // The settings make a JSON round trip with um_key removed, which gives the same config
        // without a key.
        val noKey = JSONObject(JsonUtils.toJson(config)).apply { remove("um_key") }.toString()
        settings.set(SdkConfigManager, JsonUtils.fromJson(noKey, SdkConfig::class.java))
        UmengInitializer.initialized = false
        try {
            AppInitializer.initializeSdks()
            assertFalse(UmengInitializer.initialized)
        } finally {
            // The original settings are put back even when the assertion fails.
            settings.set(SdkConfigManager, config)
        }
    }
}
