/*
 * Exercises the ad managers against the ad SDK under Robolectric. startAds builds a session with
 * one handler per ad type. The tests idle the main looper so that loads, timeouts, retries and
 * auto-close all run in virtual time. A RecordingAdListener set as AdManager.sdkListener collects
 * each callback to the game as a string, such as "bannerFail 10000002". The current activity comes
 * from AppInfoUtils.currentActivity, and an empty reference makes a manager act without a screen.
 * After each test the session's coroutine scope is cancelled and AppInitializer.state goes back to
 * 1.
 */
package com.mellador.cn.report

import android.app.Activity
import android.os.Looper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mellador.cn.ad.sdk.RecordingAdListener
import com.mellador.cn.ad.sdk.idleUntil
import com.mellador.cn.ad.sdk.startAds
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.SoftReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdPipelineTest {

    /**
     * The listener keeps callbacks in arrival order, so the tests compare whole lists.
     */
    private val game = RecordingAdListener()

    @Before
    fun listen() {
        AdManager.sdkListener = game
    }

    @After
    fun stopLoads() {
        AdManager.sdkSession?.scope?.cancel()
        // The orientation test sets the state to 0 (landscape), so it is put back to 1 here.
        AppInitializer.state = 1
    }

    /**
     * This reads the loaded-ad field that each manager keeps. A non-null value means that ad's
     * load has answered, and handlers of any other type count as not loaded.
     */
    private fun loadedAd(handler: AdHandler): Any? = when (handler) {
        is SplashAdManager -> handler.splashAd
        is RewardVideoManager -> handler.rewardVideoAd
        is FullScreenAdManager -> handler.fullScreenAd
        is FeedAdManager -> handler.feedAd
        is BannerAdManager -> handler.expressAd
        else -> null
    }

    @Test
    fun startLoadsTheFiveTypesOneAfterAnother() {
        val session = startAds()
        assertEquals(5, session.adMap.size)

        val order = mutableListOf<AdType>()
        // Each type is added once, when its ad first appears, so order ends up as the order in
        // which the loads finished.
        val loaded = { session.adMap.values.forEach { if (loadedAd(it) != null && (it as BaseAd).getAdType() !in order) order += it.getAdType() } }
        // The condition returns false so that the full 1.5 s elapses. Only the splash has loaded
        // by then.
        idleUntil(1500) { loaded(); false }
        assertEquals(listOf(AdType.SPLASH), order) // the others wait 2.5 s each in turn
        // The splash plus four further waits of 2.5 s each come to about 10 s, which fits within
        // the 15 s limit.
        idleUntil(15000) { loaded(); order.size == 5 }

        assertEquals(listOf(AdType.SPLASH, AdType.REWARD_VIDEO, AdType.FULL_SCREEN, AdType.FEED, AdType.BANNER), order)
    }

    @Test
    fun loadThatNeverAnswersTimesOutWith10000002() {
        AppInfoUtils.currentActivity = SoftReference(null)
        BannerAdManager("banner").showAd()
        // A banner load with no answer reports failure 10000002 to the game within 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(listOf("bannerFail 10000002"), game.calls)
    }

    @Test
    fun rewardClosedWithoutRewardRetriesThenClosesOnce() {
        AppInfoUtils.currentActivity = SoftReference(null)
        val reward = RewardVideoManager("reward")
        // Nothing is reported after 1 s. By 3 s a single close without reward has been sent.
        reward.startRetry()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<String>(), game.calls)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("rewardClose false"), game.calls)
    }

    @Test
    fun splashShownAgainKeepsOneViewAndAFeedWithoutContainerShowsNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppInfoUtils.currentActivity = SoftReference(activity)
        val splash = SplashAdManager("splash")
        splash.loadAd()
        idleUntil { splash.isAdAvailable() }
        splash.showAd()
        // Four seconds covers the 3 s auto-close and the reload that follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // closes after 3 s and loads again
        idleUntil { splash.isAdAvailable() }
        splash.showAd()
        // A single child means the second show replaced the first view instead of adding another.
        assertEquals(1, splash.adContainer!!.childCount)

        // Made before the game's activity existed: no container to lay the self-rendered ad in.
        AppInfoUtils.currentActivity = SoftReference(null)
        // The manager is built while there is no activity, so it finds no container for the
        // self-rendered ad.
        val feed = FeedAdManager("feed")
        AppInfoUtils.currentActivity = SoftReference(activity)
        // The feed ad is loaded straight through the SDK and placed into the manager, bypassing
        // the manager's own load.
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(AdSlot.Builder().setCodeId("feed").build(),
            object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, msg: String?) = throw AssertionError(msg)
                override fun onFeedAdLoad(ads: List<TTFeedAd>) { feed.feedAd = ads[0] }
            })
        idleUntil { feed.feedAd != null }
        feed.showAd()
        assertEquals(null, feed.container)
    }

    @Test
    fun adSlotsFollowTheGameOrientation() {
        AppInitializer.state = 0 // landscape
        AppInfoUtils.currentActivity = SoftReference(Robolectric.buildActivity(Activity::class.java).setup().get())
        val reward = RewardVideoManager("reward")
        reward.loadAd()
        idleUntil { reward.rewardVideoAd != null }
        // The private adSlot field of the loaded ad is read by reflection to see which orientation
        // the manager requested.
        val slot = reward.rewardVideoAd!!.javaClass.getDeclaredField("adSlot").apply { isAccessible = true }.get(reward.rewardVideoAd) as AdSlot
        assertEquals(TTAdConstant.HORIZONTAL, slot.orientation)
    }
}
