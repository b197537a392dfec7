/*
 * Tests the chain of device-id providers and the fallback at its end. Each provider writes into
 * the shared DeviceInfoHolder.deviceInfo, which @Before resets to no ids. Vendor services are
 * bound through the application shadow, which hands any bindService call the stub binder the test
 * chose, or no binder at all. Idling the main looper delivers the service connection. An oaid,
 * when one is found, becomes the device id as well. When none is found the fallback makes a random
 * UUID, and the id is stored so that a later start reads it back.
 */
package com.mellador.cn.report

import android.content.ComponentName
import com.mellador.cn.common.sdk.WonderApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wonder.repeackage.com.zui.deviceidservice.IDeviceidInterface
import java.util.UUID

/** Jobs 19 and 5 (device-id part): the vendor chain, ServiceBinder and the fallback id. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {

    /**
     * The cast requires the test application to be a WonderApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as WonderApplication
    private val ids = DeviceInfoHolder.deviceInfo

    @Before
    fun reset() {
        // The application is set again in case an earlier test replaced it, and both ids are
        // cleared.
        ids.application = app
        ids.deviceId = null
        ids.oaid = null
    }

    /**
     * This stub binder implements the vendor interface. isSupport decides whether it gives the
     * fixed oaid.
     */
    private fun vendorService(supported: Boolean) = object : IDeviceidInterface.Stub() {
        override fun isSupport() = supported
        override fun getOAID() = "oaid-zui"
    }

    @Test
    fun withNoVendorServiceTheChainEndsAtTheFallbackWhichKeepsItsId() {
        // No vendor app is installed here: MSA and Google are unavailable, so the chain takes the fallback provider.
        assertFalse(MsaIdFetcher(app).isAvailable)
        assertFalse(GoogleAdIdProvider(app).isAvailable)
        DeviceIdFallbackProvider().fetchId()
        val id = DeviceIdentifier.getDeviceId()
        // No DRM or Android id is present here, so the fallback creates a random UUID, and
        // fromString checks its form.
        UUID.fromString(id) // no DRM id and no android id here: a new random id
        assertEquals("", DeviceIdentifier.getOaid())

        // A second start finds the stored id again.
        ids.deviceId = null
        ids.initDeviceId()
        assertEquals(id, DeviceIdentifier.getDeviceId())
    }

    @Test
    fun aBoundVendorServiceGivesTheOaidWhichAlsoBecomesTheDeviceId() {
        // Any bind to a service receives this binder, whatever the intent.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("vendor", "Service"), vendorService(true))
        ZuiIdProvider(app).fetchId()
        // The service connection is delivered on the main looper, so it has to be idled.
        ShadowLooper.idleMainLooper()
        assertEquals("oaid-zui", DeviceIdentifier.getOaid())
        assertEquals("oaid-zui", DeviceIdentifier.getDeviceId())
        // The provider unbinds after reading the oaid.
        assertTrue(shadowOf(app).unboundServiceConnections.isNotEmpty())
    }

    @Test
    fun aServiceThatRefusesOrIsAbsentLeadsToTheFallbackId() {
        // The service reports no support, so the oaid stays empty and the device id comes from the
        // fallback.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("vendor", "Service"), vendorService(false))
        ZuiIdProvider(app).fetchId()
        ShadowLooper.idleMainLooper()
        assertEquals("", DeviceIdentifier.getOaid())
        UUID.fromString(DeviceIdentifier.getDeviceId())

        // No binder at all (Google's service here): the same fallback.
        ids.deviceId = null
        // With no binder at all, the bind gives the provider nothing to read.
        shadowOf(app).setComponentNameAndServiceForBindService(null, null)
        GoogleAdIdProvider(app).fetchId()
        ShadowLooper.idleMainLooper()
        assertNotEquals("", DeviceIdentifier.getDeviceId())

        // An empty oaid is no oaid.
        ids.setOaid("")
        assertEquals("", DeviceIdentifier.getOaid())

        // No id provider on the system either: the same fallback.
        ids.deviceId = null
        // No id content provider exists here, so this fetcher also ends at the fallback.
        ProviderOaidFetcher(app).fetchId()
        UUID.fromString(DeviceIdentifier.getDeviceId())
    }
}
