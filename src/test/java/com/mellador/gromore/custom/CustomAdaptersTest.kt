/*
 * Calls each custom adapter the way the mediation host would, with one MediationHost per test
 * recording every callback. setUp builds an activity and a container for views, and initialises
 * KsAdSDK before any adapter runs. Tests load an adapter, show it and compare the ordered callback
 * names that follow the load result. The feed tests also check three things: the ad kind against
 * the requested render mode, the failure on a zero-ad request and the price reported under client
 * bidding.
 */
package com.mellador.gromore.custom

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each custom adapter as the mediation host calls it, through the KS and GDT stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomAdaptersTest {
    /**
     * Each test gets a new host, so calls starts empty. Loops inside a test clear it themselves,
     * because await and load return the first matching call.
     */
    private val host = MediationHost()
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        KsAdSDK.init(activity, SdkConfig.Builder().build())
    }

    /**
     * Creates the adapter by reflection with the host as its bridge. The result type is whatever
     * the caller asks for, with an unchecked cast.
     */
    private fun <T> adapter(name: String): T = host.create("com.mellador.gromore.custom.$name")

    /** Loads, shows, and returns the callbacks after the load result. */
    private fun loadAndShow(name: String): List<String> {
        val loader = adapter<MediationCustomAdLoader>(name)
        host.load(loader, activity)
        host.show(loader, activity, container)
        // drop(1) skips the first recorded callback, the load result, and leaves the show-time
        // callbacks in order.
        return host.names().drop(1)
    }

    /**
     * Sets the render mode before loading. adCount goes into the AdSlot, and biddingType goes to
     * setBiddingType.
     */
    private fun feed(name: String, express: Boolean, adCount: Int = 1, biddingType: Int = 0): List<Any?> {
        val loader = adapter<MediationCustomNativeLoader>(name)
        loader.setExpressRender(express)
        return host.load(loader, activity, adCount, biddingType)
    }

    @Test
    fun initAdaptersInitialiseTheirNetwork() {
        for (name in listOf("ks.KsCustomInit", "gdt.GdtCustomerConfig")) {
            val init = adapter<MediationCustomInitLoader>(name)
            // Passes a null extra map, while the example passes an empty one.
            init.initializeADN(activity, MediationCustomInitConfig("1001"), null)
            host.await("callInitSuccess")
            assertTrue(init.isInit)
            // Cleared so that the next adapter's await does not find this adapter's
            // callInitSuccess.
            host.calls.clear()
        }
    }

    @Test
    fun splashShowsItsViewAndReportsShowClickDismiss() {
        // All three callbacks have been recorded by the time show has returned, since show idles
        // the main looper before returning.
        assertEquals(listOf("callSplashAdShow", "callSplashAdClicked", "callSplashAdDismiss"), loadAndShow("ks.KsCustomSplash"))
        assertEquals(1, container.childCount)
    }

    @Test
    fun interstitialReportsShowClickClose() {
        assertEquals(listOf("callInterstitialShow", "callInterstitialAdClick", "callInterstitialClosed"), loadAndShow("ks.KsCustomInterstitial"))
    }

    @Test
    fun fullVideoReportsShowClickCompleteClose() {
        assertEquals(
            listOf("callFullVideoAdShow", "callFullVideoAdClick", "callFullVideoComplete", "callFullVideoAdClosed"),
            loadAndShow("ks.KsCustomFullVideo")
        )
    }

    @Test
    fun rewardIsReadyAndReportsTheSlotsReward() {
        val loader = adapter<MediationCustomAdLoader>("ks.KsCustomReward")
        host.load(loader, activity)
        // The reward ad reports ready right after load, before show.
        assertEquals(AdIsReadyStatus.AD_IS_READY, loader.isReadyCondition())
        host.show(loader, activity, container)
        assertEquals(
            listOf("callRewardVideoAdShow", "callRewardVideoAdClick", "callRewardVideoComplete", "callRewardVideoRewardVerify", "callRewardVideoAdClosed"),
            host.names().drop(1)
        )
        // The reward comes from the AdSlot the host built, with amount 10f and name coin, so it
        // reads as 10.0 coin and its verification as true.
        val reward = host.await("callRewardVideoRewardVerify")[0] as MediationRewardItem
        assertEquals("10.0 coin true", "${reward.amount} ${reward.rewardName} ${reward.rewardVerify()}")
    }

    @Test
    fun feedsGiveSelfRenderedOrTemplateAdsAsTheHostAsks() {
        for (name in listOf("ks.KsCustomFeed", "gdt.GdtCustomerFeed")) {
            for (express in listOf(false, true)) {
                // Cleared on every pass so that await finds this pass's callLoadSuccess and not
                // one from an earlier pass.
                host.calls.clear()
                val loader = adapter<MediationCustomNativeLoader>(name).apply { setExpressRender(express) }
                host.load(loader, activity)
                @Suppress("UNCHECKED_CAST")
                val ad = (host.await("callLoadSuccess")[0] as List<MediationCustomNativeAd>).single()
                assertEquals("$name $express", express, ad.isExpressAd)
                host.show(loader, activity, container)
                // The host renders template ads and calls registerView on self-rendered ones, so
                // one of these callbacks must show up.
                assertTrue("$name $express ${host.names()}", host.names().contains(if (express) "callRenderSuccess" else "callAdShow"))
            }
        }
        // Two adapters times two modes, one ad each, and every ad adds one view: 4.
        assertEquals(4, container.childCount)
    }

    @Test
    fun feedsFailTheLoadOnAnEmptyList() {
        for (name in listOf("ks.KsCustomFeed", "gdt.GdtCustomerFeed")) {
            host.calls.clear()
            // Asking for zero ads ends in callLoadFail, whose first argument is expected to be
            // 9999.
            assertEquals(9999, feed(name, express = false, adCount = 0)[0])
        }
    }

    @Test
    fun clientBiddingReportsTheAdsPrice() {
        // With biddingType 1, the interstitial's load success carries its price of 100.0. With 0
        // it carries no arguments.
        assertEquals(listOf(100.0), loadOnly("ks.KsCustomInterstitial", 1))
        assertEquals(emptyList<Any?>(), loadOnly("ks.KsCustomInterstitial", 0))
        for (name in listOf("ks.KsCustomFeed", "gdt.GdtCustomerFeed")) {
            for (express in listOf(false, true)) {
                host.calls.clear()
                @Suppress("UNCHECKED_CAST")
                val ad = (feed(name, express, biddingType = 1)[0] as List<MediationCustomNativeAd>).single()
                assertEquals("$name $express", 100.0, ad.biddingPrice, 0.0)
            }
        }
    }

    /** The load result's arguments. */
    private fun loadOnly(name: String, biddingType: Int): List<Any?> {
        // Cleared so that load returns this call's result and not one left over from an earlier
        // load.
        host.calls.clear()
        return host.load(adapter(name), activity, biddingType = biddingType)
    }
}
