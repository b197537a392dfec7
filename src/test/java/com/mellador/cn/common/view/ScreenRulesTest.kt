/*
 * Robolectric tests of the real-name screen, the play window, the 60-minute usage rule and the
 * update check. @Before sets the default zone to UTC so that times counted from the epoch read as
 * UTC wall-clock times, and it clears the BMS config. @After restores the zone and the usage
 * duration. clockAt moves Robolectric's elapsed clock to the chosen millisecond. find,
 * eventsInMemory and the companion's helpers are internal or public, so other tests in this module
 * can reuse them.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.ApiResponse
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.AuthInfo
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.stat.room.EventDatabase
import androidx.room.Room
import com.mellador.cn.report.PlayTimeChecker
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.DateFormatHelper
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.NetworkTimeSync
import com.mellador.cn.report.R
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.UpdateChecker
import com.mellador.cn.report.authResultHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.lang.ref.SoftReference
import java.time.Duration
import java.util.Date
import java.util.TimeZone

// findViewById with the android-all class path's @Nullable read strictly by Kotlin
internal fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
/**
 * Both find helpers throw NullPointerException at once when the id is missing, instead of passing
 * null on to later code.
 */
internal fun <T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!

// The event database's name is hidden (empty), which Room refuses: the screens' events go to one in memory.
internal fun eventsInMemory() {
    // Builds the database only once per process; later calls keep the existing instance.
    if (EventDatabase.instance == null) {
        EventDatabase.instance = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java).build()
    }
}

/** The rules the screens rest on: name and ID number, the play window, the 60-minute check, the update check. */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {
    companion object {
        private const val HOUR = 3600_000L
        /**
         * 20 * 3600000 + 1800000 = 73800000 ms after the epoch, which is Thursday 20:30 in the UTC
         * zone utc() sets.
         */
        const val THURSDAY_2030 = 20 * HOUR + 1800_000L // 1970-01-01 was a Thursday

        /**
         * Only noAuthBtn, the version and the update URL vary. ver and url default to null and
         * noAuthBtn to 1.
         */
        fun bms(ver: Long? = null, url: String? = null, noAuthBtn: Int = 1) =
            BmsConfig(0, 0, 0, noAuthBtn, 0, "", "", 60, "", "title", ver, url, "content")

        /** The stored time base: the network time and the boot time read one (hidden, empty) key, so now = elapsed. */
        fun clockAt(millis: Long) {
            MmkvHelper.putLong("", 1L)
            // The clock moves by the difference from the current elapsed time, so within a test
            // the chosen times rise: Thursday, Friday 19:30, Friday 20:30, Sunday, Monday.
            ShadowSystemClock.advanceBy(Duration.ofMillis(millis - SystemClock.elapsedRealtime()))
        }
    }

    /**
     * Captured at construction, before utc() changes it, so restore() can put it back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        eventsInMemory()
        // Each test starts without a BMS config, so the update and later-button rules see none
        // until a test sets one.
        SdkConfigManager.bmsConfig = null
    }

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        // Written back after every test so a duration set by one test does not leak into the next.
        AppLifecycleObserver.lastUsageDuration = -1L
    }

    /**
     * setup() gives a fresh, laid-out AuthActivity whose views and click handlers are ready.
     */
    private fun auth() = Robolectric.buildActivity(AuthActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AuthActivity::class.java)).setup().get()

    @Test
    fun nameAndIdNumberRules() {
        val auth = auth()
        val nameTips = auth.find<View>(R.id.tv_name_input_tips)
        val idTips = auth.find<View>(R.id.tv_id_input_tips)
        // submit hides both tips first, so a tip visible afterwards was shown by this click alone.
        fun submit(name: String, id: String) {
            nameTips.visibility = View.GONE
            idTips.visibility = View.GONE
            auth.find<EditText>(R.id.et_name).setText(name)
            auth.find<EditText>(R.id.et_id_card).setText(id)
            auth.find<View>(R.id.tv_agree).performClick()
        }
        submit("", "")
        assertEquals(View.VISIBLE, nameTips.visibility)
        // An empty name and a one-letter name both show the name tip. "Li Lei" passes, and the
        // empty ID then shows the ID tip.
        submit("L", "")
        assertEquals(View.VISIBLE, nameTips.visibility)
        submit("Li Lei", "")
        assertEquals(View.GONE, nameTips.visibility)
        assertEquals(View.VISIBLE, idTips.visibility)
        submit("Li Lei", "1101011990030700") // neither 15 nor 18 long
        assertEquals(View.VISIBLE, idTips.visibility)
        submit("Li Lei", "11010119900A07001X") // a letter among the first 17
        assertEquals(View.VISIBLE, idTips.visibility)
        // No rejected input closed the screen.
        assertFalse(auth.isFinishing)
    }

    @Test
    fun onlineVerificationResult() {
        val auth = auth()
        // A failed request shows exactly one toast and keeps the screen open.
        authResultHandler(ApiResult.Failure(RuntimeException("no")), auth, "Li Lei", "id")
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(auth.isFinishing)
        val refused = AuthInfo("", "", "", "id", "Li Lei", 0, "", 1)
        // A success whose res is not 1 keeps the screen open. The same info with res = 1 finishes
        // it.
        authResultHandler(ApiResult.Success(ApiResponse(0, "", refused)), auth, "Li Lei", "id")
        assertFalse(auth.isFinishing)
        authResultHandler(ApiResult.Success(ApiResponse(0, "", refused.copy(res = 1))), auth, "Li Lei", "id")
        assertTrue(auth.isFinishing)
    }

    @Test
    fun playWindowIsEightToNinePmOnFridayToSunday() {
        // Thursday 20:30 is inside the hour but on the wrong day. Friday 19:30 is on a right day
        // but before 20:00.
        clockAt(THURSDAY_2030)
        assertFalse(PlayTimeChecker.isPlayTime())
        clockAt(24 * HOUR + 19 * HOUR + 1800_000L) // Friday 19:30
        assertFalse(PlayTimeChecker.isPlayTime())
        clockAt(24 * HOUR + THURSDAY_2030) // Friday 20:30
        assertTrue(PlayTimeChecker.isPlayTime())
        clockAt(3 * 24 * HOUR + THURSDAY_2030) // Sunday 20:30
        // Sunday 20:30 is still inside and Monday 20:30 is outside, so the window ends after
        // Sunday.
        assertTrue(PlayTimeChecker.isPlayTime())
        clockAt(4 * 24 * HOUR + THURSDAY_2030) // Monday 20:30
        assertFalse(PlayTimeChecker.isPlayTime())
    }

    @Test
    fun sixtyMinutesOfPlayHideTheLaterButton() {
        // With noAuthBtn 0, the later button shows at 59 minutes of use and is gone at exactly 60,
        // so 60 itself already hides it.
        SdkConfigManager.bmsConfig = bms(noAuthBtn = 0)
        MmkvHelper.putBoolean("", true)
        AppLifecycleObserver.lastUsageDuration = 59 * 60_000L
        assertEquals(View.VISIBLE, auth().find<View>(R.id.tv_later).visibility)
        AppLifecycleObserver.lastUsageDuration = 60 * 60_000L
        assertEquals(View.GONE, auth().find<View>(R.id.tv_later).visibility)
    }

    @Test
    fun usageCheckOutsideThePlayWindowOpensMinorTips() {
        clockAt(THURSDAY_2030)
        MmkvHelper.putBoolean("", true) // the shown-tips marks (one hidden key); it also marks the real name done
        val tips = Robolectric.buildActivity(MinorTipsActivity::class.java).setup().get()
        AppInfoUtils.currentActivity = SoftReference(tips)
        // idle() runs whatever the 60-minute check queued on the main looper before the started
        // intent is read. At Thursday 20:30, outside the window, that intent is MinorTipsActivity.
        AppLifecycleObserver.scheduleAuthCheck(60 * 60_000L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MinorTipsActivity::class.java.name, shadowOf(tips).nextStartedActivity.component!!.className)
    }

    @Test
    fun updateNeededOnlyForANewerVersionWithALinkNotPutOffToday() {
        // No config, a blank URL and version 0 all mean no update. Only version 1000 together with
        // a real link asks for one.
        assertFalse(UpdateChecker.needsUpdate())
        SdkConfigManager.bmsConfig = bms(ver = 1000, url = " ")
        assertFalse(UpdateChecker.needsUpdate())
        SdkConfigManager.bmsConfig = bms(ver = 0, url = "http://127.0.0.1:8090/app.apk")
        assertFalse(UpdateChecker.needsUpdate())
        SdkConfigManager.bmsConfig = bms(ver = 1000, url = "http://127.0.0.1:8090/app.apk")
        assertTrue(UpdateChecker.needsUpdate())
        // The mark the later and close buttons write for today (its date pattern is hidden).
        val today = DateFormatHelper.formatDate(Date(NetworkTimeSync.getCorrectedTime()), "")
        MmkvHelper.putBoolean("KV_IS_TODAY_CHECK_$today", true)
        assertFalse(UpdateChecker.needsUpdate())
    }
}
