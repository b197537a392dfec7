/*
 * Runs every custom adapter once from start to finish, printing each step and each callback
 * instead of asserting. The init adapters come first: each is created by class name on a fresh
 * MediationHost, initialised and awaited. Each ad loader then gets its own host and is loaded with
 * bidding type 1. Unless the load failed, it is shown into a new FrameLayout, and feed loads also
 * print each returned ad's render kind, title and price.
 */
package com.mellador.gromore.custom

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Example (`mvn -q test -Dtest=CustomAdapterExample`): does the mediation SDK's part for the custom networks
 * through the KS and GDT stand-ins — creates each adapter by its class name, initialises the network, loads each
 * ad type with client bidding, shows what comes back and prints the callbacks the adapters report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomAdapterExample {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (name in listOf("ks.KsCustomInit", "gdt.GdtCustomerConfig")) {
            // With printCalls, the host echoes each callback as it arrives, so the output
            // interleaves the printed steps with the callbacks.
            val host = MediationHost(printCalls = true)
            val init = host.create<MediationCustomInitLoader>("com.mellador.gromore.custom.$name")
            println("$name (SDK ${init.networkSdkVersion}): initializeADN")
            init.initializeADN(activity, MediationCustomInitConfig("1001"), emptyMap())
            host.await("callInitSuccess")
        }
        // adapter and, for feeds, template (true) or self-rendered (false)
        val loaders = listOf(
            "ks.KsCustomSplash" to null, "ks.KsCustomInterstitial" to null, "ks.KsCustomFullVideo" to null,
            "ks.KsCustomReward" to null, "ks.KsCustomFeed" to false, "ks.KsCustomFeed" to true,
            "gdt.GdtCustomerFeed" to false, "gdt.GdtCustomerFeed" to true
        )
        for ((name, express) in loaders) {
            val host = MediationHost(printCalls = true)
            val loader = host.create<MediationCustomAdLoader>("com.mellador.gromore.custom.$name")
            // Only the feed entries carry a flag, so express!! relies on the feed adapters being
            // the only native loaders in the list.
            if (loader is MediationCustomNativeLoader) loader.setExpressRender(express!!)
            println("$name${express?.let { if (it) " (template)" else " (self-rendered)" } ?: ""}: load")
            host.load(loader, activity, biddingType = 1)
            // A failed load leaves nothing to show, so that adapter's show step is skipped.
            if (host.names().contains("callLoadFail")) continue
            if (loader !is MediationCustomNativeLoader) println("  ready: ${loader.isReadyCondition()}")
            val container = FrameLayout(activity)
            println("  show")
            host.show(loader, activity, container)
            @Suppress("UNCHECKED_CAST")
            (host.calls.first { it.first == "callLoadSuccess" }.second.firstOrNull() as? List<MediationCustomNativeAd>)?.forEach {
                println("  ad ${it.javaClass.simpleName}: express=${it.isExpressAd} title=${it.title} price=${it.biddingPrice}")
            }
            // Only ads that put views into the container, such as splash and feed ads, produce
            // this line.
            if (container.childCount > 0) println("  container holds ${container.childCount} view(s)")
        }
    }
}
