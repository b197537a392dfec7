/*
 * Plays the mediation host for the adapter tests. create makes an adapter from its class name and
 * sets this object as its bridge, so every callback the adapter makes arrives in onCall and is
 * appended to calls. load sets the bidding type, builds an AdSlot with the ad count and a reward
 * of 10 coin, calls the loader and then polls for its result. show calls the show method that
 * matches the loader's type. All three idle Robolectric's main looper so that posted callbacks
 * run. Since lookups return the first match, callers clear calls between loads and call show only
 * after a successful load.
 */
package com.mellador.gromore.custom

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBridge
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mediation SDK's part for the custom adapters (no host serves them here): creates an adapter by its class
 * name, gives it a bridge that records (and, if asked, prints) each callback it makes, loads and shows as the host
 * would, running the main looper until an awaited callback has come.
 */
class MediationHost(private val printCalls: Boolean = false) : MediationCustomBridge {
    /**
     * A CopyOnWriteArrayList, so callbacks can be appended while the test thread iterates. Each
     * entry is a method name with its arguments.
     */
    val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    override fun onCall(method: String, vararg args: Any?) {
        calls += method to args.toList()
        if (printCalls) println("    <- $method(${args.joinToString { if (it is MediationRewardItem) "${it.amount} ${it.rewardName}, verified ${it.rewardVerify()}" else "$it" }})")
    }

    fun names() = calls.map { it.first }

    @Suppress("UNCHECKED_CAST")
    fun <T> create(className: String): T {
        // Needs a no-argument constructor; Class.forName or newInstance throws when the class or
        // that constructor is missing.
        val adapter = Class.forName(className).getDeclaredConstructor().newInstance()
        // An object that is neither loader type gets no bridge, so none of its callbacks are ever
        // recorded.
        when (adapter) {
            is MediationCustomInitLoader -> adapter.setBridge(this)
            is MediationCustomAdLoader -> adapter.setBridge(this)
        }
        return adapter as T
    }

    /** Runs the main looper until [method] has been called; returns its arguments. */
    fun await(method: String): List<Any?> {
        // Polls for up to 5 seconds. Each round idles the main looper, looks for the earliest call
        // of that name and then sleeps 10 ms so that background threads can progress.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            calls.firstOrNull { it.first == method }?.let { return it.second }
            Thread.sleep(10)
        }
        throw AssertionError("no $method; calls: ${names()}")
    }

    /** Loads as the host does (bidding type first) and waits for the success or failure callback. */
    fun load(loader: MediationCustomAdLoader, activity: Activity, adCount: Int = 1, biddingType: Int = 0): List<Any?> {
        loader.setBiddingType(biddingType)
        // The reward test expects exactly this amount and name: 10.0 and coin.
        val reward = MediationAdSlot.Builder().setRewardAmount(10f).setRewardName("coin").build()
        loader.load(activity, AdSlot.Builder().setAdCount(adCount).setMediationAdSlot(reward).build(), MediationCustomServiceConfig("1001"))
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Either outcome ends the wait. The return value is the callback's arguments, for
            // example listOf(100.0) for an interstitial under client bidding.
            calls.firstOrNull { it.first == "callLoadSuccess" || it.first == "callLoadFail" }?.let { return it.second }
            Thread.sleep(10)
        }
        throw AssertionError("no load result; calls: ${names()}")
    }

    /** Shows what a load returned, the way the host does for the ad type; feed ads go into [container]. */
    @Suppress("UNCHECKED_CAST")
    fun show(loader: MediationCustomAdLoader, activity: Activity, container: ViewGroup) {
        when (loader) {
            is MediationCustomSplashLoader -> loader.showAd(container)
            is MediationCustomInterstitialLoader -> loader.showAd(activity)
            is MediationCustomFullVideoLoader -> loader.showAd(activity)
            is MediationCustomRewardVideoLoader -> loader.showAd(activity)
            is MediationCustomNativeLoader -> for (ad in await("callLoadSuccess")[0] as List<MediationCustomNativeAd>) {
                // A template ad renders and hands over its own view. A self-rendered ad gets an
                // empty FrameLayout, registered with empty view lists and a binder of zeros.
                if (ad.isExpressAd) {
                    ad.render()
                    container.addView(ad.expressView)
                } else {
                    val adView = FrameLayout(activity).also { container.addView(it) }
                    ad.registerView(activity, adView, mutableListOf(), mutableListOf(), mutableListOf(), MediationViewBinder(0, 0))
                }
            }
        }
        // A final idle lets callbacks posted during show run before the caller reads calls.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
