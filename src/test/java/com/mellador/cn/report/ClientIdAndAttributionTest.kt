/*
 * Tests how the client id and uuid are made and stored, the attribution request and its retry
 * count, and the weighted picker. The device id in the shared DeviceInfoHolder decides the client
 * id: if it is set it is saved as the client id, and if it is null the retry job tries five times
 * and then falls back. Requests go either to a MockWebServer that is already shut down or to URLs
 * that throw before sending. Failures that occur on OkHttp or worker threads are therefore
 * observed by polling and by a temporary uncaught-exception handler.
 */
package com.mellador.cn.report

import com.mellador.cn.common.sdk.SDKConst
import com.mellador.cn.common.sdk.UuidListener
import com.mellador.cn.common.sdk.WonderCommonSdk
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/** Jobs 16 (client id and uuid) and 17 (attribution), with the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class ClientIdAndAttributionTest {

    @Before
    fun reset() {
        // deviceInfo is a shared singleton, so its id is cleared to let each test choose whether
        // one exists.
        DeviceInfoHolder.deviceInfo.deviceId = null
    }

    @Test
    fun startRequestSavesTheDeviceIdAsClientIdThenTheLoginStopsAtItsHiddenUrl() {
        DeviceInfoHolder.deviceInfo.deviceId = "device-1"
        val failed = CountDownLatch(1)
        // As AppInitializer.initializeSdks asks for the uuid.
        ClientIdStore.requestUuid(object : ResultListener {
            override fun onSuccess(value: String?) = throw AssertionError("no login server")
            override fun onFailure(code: Int, message: String?) = failed.countDown()
        })
        // The failure path is allowed up to 10 s. Reaching success would throw and fail the test.
        assertTrue(failed.await(10, TimeUnit.SECONDS))
        // Stored through MMKV (its keys are hidden, so empty).
        assertEquals("device-1", ClientIdStore.getClientId())
        assertEquals("device-1", MmkvHelper.getString(SDKConst.KV_USER_UUID_LOCAL))
    }

    @Test
    fun withNoDeviceIdTheRetryJobTriesFiveTimesThenKeepsTheCachedIdOrMakesOne() = runBlocking {
        val start = System.currentTimeMillis()
        // With no device id there are five tries about 200 ms apart, so at least 1000 ms must
        // pass.
        ClientIdRetryJob().fetchClientId()
        assertTrue(System.currentTimeMillis() - start >= 5 * 200)
        val fallback = ClientIdStore.getClientId()
        // fromString throws unless the fallback is a well-formed UUID.
        UUID.fromString(fallback)
        // A second run keeps the id already cached instead of making a new one.
        ClientIdRetryJob().fetchClientId()
        assertEquals(fallback, ClientIdStore.getClientId())
    }

    @Test
    fun theGameGetsAStoredUuidAtOnce() {
        // The stored uuid is answered synchronously, so got is set before getUuid returns.
        MmkvHelper.putString(SDKConst.KV_USER_UUID, "uuid-1")
        var got: String? = null
        WonderCommonSdk.getUuid(object : UuidListener {
            override fun onSuccess(clientId: String, uuid: String) { got = uuid }
            override fun onFail(msg: String?) = throw AssertionError(msg)
        })
        assertEquals("uuid-1", got)
    }

    @Test
    fun attributionStopsAtItsHiddenUrlAndAFailedRequestCountsARetryUpToFive() {
        assertThrows(IllegalArgumentException::class.java) { sendAttributionRequest() }

        // A request that fails counts a retry; the sixth schedules none (a scheduled one would stop at the hidden URL
        // above, on a worker thread).
        val server = MockWebServer().apply { start() }
        // This yields the address of a server that has already stopped, so the call fails to
        // connect and HttpCallback takes its failure path.
        val closed = server.url("/")
        server.shutdown()
        // Starting from 5, a failure raises the count to 6. At 6 no further retry is scheduled.
        AttributionManager.retryCount = 5
        NetworkClient.httpClient.newCall(Request.Builder().url(closed).build()).enqueue(HttpCallback())
        val until = System.currentTimeMillis() + 5000
        // The callback runs on an OkHttp thread, so the test polls for up to 5 s.
        while (AttributionManager.retryCount == 5 && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(6, AttributionManager.retryCount)
        Thread.sleep(100)

        // The first retry waits 2 s (it would stop at the hidden URL on a worker thread, as above).
        val thrown = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler records only exceptions thrown from sendAttributionRequest and ignores
        // everything else.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            if (e.stackTrace.any { it.methodName == "sendAttributionRequest" }) thrown += e
        }
        try {
            AttributionManager.retryCount = 0
            // The count starts from 0, and the first retry waits 2 s. After 500 ms it must not
            // have run.
            AttributionManager.scheduleRetry()
            Thread.sleep(500)
            assertEquals(emptyList<Throwable>(), thrown)
        } finally {
            // The previous handler is restored even if the assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun weightedPickerSkipsZeroWeightsAndPicksByTheInputsHash() {
        // The weights are 1, 0 and 3, a total of 4, so "off" can never be picked.
        val picker = WeightedPicker(mapOf("a" to 1, "off" to 0, "b" to 3))
        val picks = (0 until 100).map { "user-$it" }.map { it to picker.pick(it) }
        // The digest's name is hidden (empty), so the pick rests on the input's hash code: 0 of 4 -> a, 1..3 -> b.
        picks.forEach { (user, pick) -> assertEquals(if (abs(user.hashCode()) % 4 == 0) "a" else "b", pick) }
        assertTrue(picks.any { it.second == "a" } && picks.any { it.second == "b" })
        assertEquals(picker.pick("user-7"), picker.pick("user-7"))
        // Blank input is rejected, and so is a map whose weights are all zero.
        assertThrows(IllegalArgumentException::class.java) { picker.pick(" ") }
        assertThrows(IllegalArgumentException::class.java) { WeightedPicker(mapOf("a" to 0)) }
    }
}
