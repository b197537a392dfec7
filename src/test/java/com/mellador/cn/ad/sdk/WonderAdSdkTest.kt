/*
 * Drives the game-facing ad calls end to end under Robolectric. startAds brings the ad SDK up on a
 * fresh activity. RecordingAdListener turns every callback into a string. idleUntil pumps the main
 * looper until the expected string appears. TTAdSdk.setFailure switches later loads between
 * success, called with 0 and null here, and failure with a given code. After each test the
 * session's coroutine scope is cancelled and the failure is cleared, so loads and failures do not
 * carry into the next test.
 */
package com.mellador.cn.ad.sdk

import android.app.Activity
import android.os.Looper
import androidx.room.Room
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mellador.cn.report.RewardVideoShowTask
import com.mellador.cn.report.AdManager
import com.mellador.cn.report.GroMoreAdManager
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.FullScreenAdShowTask
import com.mellador.cn.common.stat.room.EventDatabase
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference

/** The game's listener: records each callback. */
class RecordingAdListener : WonderAdSdkListener {
    /**
     * Entries are appended in callback order. Failures keep only their code and a close keeps the
     * rewarded flag, so tests can compare exact sequences.
     */
    val calls = mutableListOf<String>()
    override fun onBannerAdShow() { calls += "bannerShow" }
    override fun onBannerAdShowFail(code: Int, msg: String) { calls += "bannerFail $code" }
    override fun onBannerAdRemoved() { calls += "bannerRemoved" }
    override fun onFeedAdShow() { calls += "feedShow" }
    override fun onFeedAdShowFail(code: Int, msg: String) { calls += "feedFail $code" }
    override fun onFeedAdRemoved() { calls += "feedRemoved" }
    override fun onFullScreenVideoAdShow() { calls += "fullShow" }
    override fun onFullScreenVideoAdShowFail(code: Int, msg: String) { calls += "fullFail $code" }
    override fun onFullScreenVideoClose() { calls += "fullClose" }
    override fun onRewardVideoAdShow() { calls += "rewardShow" }
    override fun onRewardVideoAdShowFail(code: Int, msg: String) { calls += "rewardFail $code" }
    override fun onRewardVideoAdClose(rewarded: Boolean) { calls += "rewardClose $rewarded" }
}

/** Runs the main looper (where the stand-in answers) until [done] or the timeout. */
fun idleUntil(timeoutMs: Long = 3000, done: () -> Boolean) {
    // Runs against a wall-clock deadline. Each pass idles the main looper, then sleeps 20 ms so
    // background threads can post more work. On timeout it returns silently and the caller's
    // assertion reports the failure.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The app's ad start on the game's activity: init (as the splash gate does), then start (as the activity hook does). */
fun startAds(): GroMoreAdManager {
    // Loads succeed unless a test sets a failure after this call.
    TTAdSdk.setFailure(0, null)
    // the event sink's database has a hidden (empty) name that Room refuses: the ad events start behind it
    if (EventDatabase.instance == null) {
        EventDatabase.instance = Room.inMemoryDatabaseBuilder(AppInfoUtils.getAppContext(), EventDatabase::class.java).build()
    }
    // The activity is stored in currentActivity before initAdSdk, in the same order the failure
    // test uses.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    AppInfoUtils.currentActivity = SoftReference(activity)
    AdManager.initAdSdk()
    AppInitializer.initializeSdks()
    // The !! fails the test if the two init calls leave no session.
    val session = AdManager.sdkSession!!
    // The start finishes asynchronously. Waiting for isStarted lets the show calls that follow
    // find a started session.
    idleUntil { session.isStarted }
    return session
}

@RunWith(RobolectricTestRunner::class)
class WonderAdSdkTest {

    @After
    fun stopLoads() {
        // sdkSession is null when a test never initialised the ads. Cancelling stops loads still
        // running so they cannot call the next test's listener.
        AdManager.sdkSession?.scope?.cancel()
        TTAdSdk.setFailure(0, null)
    }

    @Test
    fun eachShowCallShowsItsOwnTypeAndReachesTheGame() {
        val game = RecordingAdListener()
        // The listener is registered before the start, so no callback can be missed.
        WonderAdSdk.setAdListener(game)
        startAds()

        // Each call waits for its own callback before the next one, so the recorded order is
        // deterministic.
        WonderAdSdk.showBannerAd()
        idleUntil { "bannerShow" in game.calls }
        WonderAdSdk.removeBannerAd()
        idleUntil { "bannerRemoved" in game.calls }
        WonderAdSdk.showFeedAd()
        idleUntil { "feedShow" in game.calls }
        WonderAdSdk.removeFeedAd()
        idleUntil { "feedRemoved" in game.calls }
        // showFullScreenVideoAd and showRewardVideoAd end in the licence check: start behind it, at the step they launch
        FullScreenAdShowTask.execute()
        idleUntil { "fullClose" in game.calls }
        RewardVideoShowTask.execute()
        idleUntil { "rewardClose true" in game.calls }

        // The exact list also proves nothing extra arrived: one stray bannerFail would make it
        // nine entries and fail the test.
        assertEquals(
            listOf("bannerShow", "bannerRemoved", "feedShow", "feedRemoved", "fullShow", "fullClose", "rewardShow", "rewardClose true"),
            game.calls
        )
    }

    @Test
    fun showFailsWhenNothingCanBeLoaded() {
        val game = RecordingAdListener()
        WonderAdSdk.setAdListener(game)
        AppInfoUtils.currentActivity = SoftReference(Robolectric.buildActivity(Activity::class.java).setup().get())
        // initAdSdk runs here without AppInitializer.initializeSdks, so the session has not
        // started when the banner is requested and the banner fails with 10000001.
        AdManager.initAdSdk()
        WonderAdSdk.showBannerAd() // not started: no ad key yet
        idleUntil { game.calls.isNotEmpty() }

        startAds()
        // The failure is set after the start, so only the feed load fails, and it reports the code
        // given here.
        TTAdSdk.setFailure(40000, "no fill")
        WonderAdSdk.showFeedAd()
        // Two entries: the earlier banner failure plus this feed failure.
        idleUntil { game.calls.size == 2 }

        assertEquals(listOf("bannerFail 10000001", "feedFail 40000"), game.calls)
    }
}
