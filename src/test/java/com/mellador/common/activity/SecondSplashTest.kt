/*
 * Drives SplashActivity under Robolectric through the privacy-consent flow. Each test sets the
 * remote BmsConfig, whose fifth argument (1 or 0) decides whether consent is asked. It then starts
 * the activity with the main looper idled and checks three things: which views exist, which
 * activity is started next and what PrefsHelper holds under PRIVACY_KEY. setUp writes the
 * GAME_ENTRY meta-data that names the activity to open, and metaData lets tests add further keys
 * before the activity starts.
 */
package com.mellador.common.activity

import android.widget.LinearLayout
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.bean.SdkConfig
import com.mellador.cn.report.JsonUtils
import com.mellador.cn.report.SdkConfigManager
import com.mellador.common.R
import com.mellador.stat.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SecondSplashTest {
    /**
     * The tests compare only the class name of the recorded start intent, so this class is never
     * instantiated.
     */
    private val game = "com.mellador.demo.GameActivity"

    @Before
    fun setUp() {
        metaData().putString("GAME_ENTRY", game)
    }

    /**
     * Returns the ApplicationInfo meta-data held by Robolectric's package manager shadow, so keys
     * put here are the ones the app sees. The Bundle is created on first use because it can be
     * null.
     */
    private fun metaData() = RuntimeEnvironment.getApplication().let { app ->
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        if (info.metaData == null) info.metaData = android.os.Bundle()
        info.metaData
    }

    private fun remoteConfig(privacyOpen: Int) {
        // Sets the config directly on SdkConfigManager. Across the tests only the fifth argument
        // varies.
        SdkConfigManager.bmsConfig = BmsConfig(0, 0, 0, 0, privacyOpen, "http://127.0.0.1/p", "http://127.0.0.1/t",
            60, "", null, null, null, null)
    }

    private fun start(): SplashActivity {
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs anything it posted before the checks.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun consentIsStoredAndTheGameEntryOpens() {
        remoteConfig(1)
        val activity = start()
        assertNotNull(activity.findViewById(R.id.msg))
        activity.findViewById<android.view.View>(R.id.union_btn_sure)!!.performClick()
        assertTrue(PrefsHelper.getBoolean("PRIVACY_KEY", false))
        // nextStartedActivity removes the intent it returns, so a later call sees the next
        // recorded start.
        assertEquals(game, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // a second start after consent goes straight to the game entry
        val again = start()
        assertEquals(game, shadowOf(again).nextStartedActivity.component!!.className)
        // Without a msg view, the consent screen was never shown on the second start.
        assertNull(again.findViewById(R.id.msg))
    }

    @Test
    fun cancelAsksAgainAndItsCancelFinishes() {
        remoteConfig(1)
        val activity = start()
        activity.findViewById<android.view.View>(R.id.union_btn_cancel)!!.performClick()
        // The first cancel opens a confirmation dialog instead of finishing. That dialog's own
        // cancel button then finishes the activity, and consent is not stored.
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        assertFalse(activity.isFinishing)
        confirm.findViewById<android.view.View>(R.id.union_btn_cancel)!!.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(PrefsHelper.getBoolean("PRIVACY_KEY", false))
    }

    @Test
    fun afterAnUpdateTheConsentShowsAgain() {
        remoteConfig(1)
        PrefsHelper.putBoolean("PRIVACY_KEY", true)
        // The stored update time 1000 is older than the package's lastUpdateTime 2000, so the
        // earlier consent no longer counts. The prompt shows again and 2000 is stored.
        PrefsHelper.saveLastUpdateTime(1000L)
        RuntimeEnvironment.getApplication().let {
            shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).lastUpdateTime = 2000L
        }
        val activity = start()
        assertNotNull(activity.findViewById(R.id.msg))
        assertEquals(2000L, PrefsHelper.getLastUpdateTime())
    }

    @Test
    fun configOffOpensTheGameWithoutStoringConsent() {
        remoteConfig(0)
        val activity = start()
        assertEquals(game, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(PrefsHelper.getBoolean("PRIVACY_KEY", false))
    }

    @Test
    fun emptyAppIdRequestsNoConfig() {
        remoteConfig(1)
        // Reads the current config first so that finally can restore it for later tests. It then
        // swaps the private static field by reflection for one parsed from JSON that sets only
        // bms_app_name.
        val field = SdkConfigManager::class.java.getDeclaredField("sdkConfig").apply { isAccessible = true }
        val config = SdkConfigManager.getSdkConfig()!!
        field.set(null, JsonUtils.gson.fromJson("{\"bms_app_name\": \"\"}", SdkConfig::class.java))
        try {
            val activity = start()
            assertNull(activity.findViewById(R.id.msg))
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            field.set(null, config)
        }
    }

    @Test
    fun horizontalButtonsMetaData() {
        // Set before start, because the activity is created and laid out within start.
        metaData().putString("PRIVACY_BUTTON", "horizontal")
        remoteConfig(1)
        val activity = start()
        assertEquals(LinearLayout.HORIZONTAL, activity.findViewById<LinearLayout>(R.id.ll_bottom_btn)!!.orientation)
    }
}
