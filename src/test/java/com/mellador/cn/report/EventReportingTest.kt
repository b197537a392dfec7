/*
 * Follows a game event as far as the program lets it go: into the event sink's database, through
 * the signed form upload and the device-info upload, to the response parser. Each step up to the
 * stop point is checked by its exception, with runCatching or assertThrows. The parser itself is
 * then exercised by posting forms straight to a MockWebServer through NetworkClient. The last test
 * runs the upload loop for one round under a timeout and checks the usage-time total and the
 * upload start mark, which are static fields reset in @After.
 */
package com.mellador.cn.report

import android.database.sqlite.SQLiteException
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.NoSuchAlgorithmException

/** Job 13: event -> Room table -> batch upload (form POST) -> delete, as far as the hidden strings let it go. */
@RunWith(RobolectricTestRunner::class)
class EventReportingTest {

    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        // The upload-loop test changes these static observer fields, so they are put back here.
        AppLifecycleObserver.tipsShown = false
        AppLifecycleObserver.lastUsageDuration = -1L
    }

    /**
     * This builds a form POST with a single "events" field, sent to the given path on the test
     * server.
     */
    private fun post(path: String, body: String): Request =
        Request.Builder().url(server.url(path)).post(FormBody.Builder().add("events", body).build()).build()

    @Test
    fun eventGoesToTheSinkAndItsDatabaseThenTheUploadPostsTheBatch() {
        // The game's event reaches the sink and its Room database (in the app the database's name is hidden (empty) and
        // Room refuses it; the tests' application gives the sink an in-memory one), and stops at the table's hidden SQL.
        val report = runCatching {
            // runCatching keeps the exception from the coroutine so that its type can be checked.
            runBlocking { EventRecordTask(EventType.userAction, "login", "wds", linkedMapOf("tab1" to "x")).run() }
        }
        assertTrue(report.exceptionOrNull() is SQLiteException)
        // The event is built by hand with time 1,700,000,000 and the same act and tab1 values, to
        // stand for what would have been stored.
        val event = Event(EventType.userAction, 1_700_000_000L).apply { act = "login"; tab1 = "x" }

        // The device info upload (the form POST that the batch upload also makes) stops at the request's hidden (empty)
        // header names, before anything is sent; the signed form (postFormRequest) stops at SignUtils' hidden digest name.
        server.start()
        ClientIdStore.save("client-1")
        val upload = runCatching { runBlocking { DeviceInfoUploadTask.run() } }
        assertEquals("name is empty", (upload.exceptionOrNull() as IllegalArgumentException).message)
        val batch = arrayListOf(event).toJson()
        assertThrows(NoSuchAlgorithmException::class.java) { SignUtils.sign(mutableMapOf("events" to batch)) }
        // postFormRequest does not throw. It returns a Failure that wraps the digest exception.
        val signed = postFormRequest(mutableMapOf("events" to batch), true, server.url("/report").toString(), true, AnyTypeToken())
        assertTrue((signed as ApiResult.Failure).exception is NoSuchAlgorithmException)
        // None of the steps above reached the server.
        assertEquals(0, server.requestCount)

        // Behind the headers: the batch as a form POST through the program's client, logging interceptor and parser.
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"ok","data":{"saved":1}}"""))
        // The argument true expects a code/msg/data wrapper. Numbers in an untyped map are parsed
        // as Double, hence 1.0.
        val result = NetworkClient.executeRequest<Map<String, Any>>(true, post("/report", batch), Map::class.java)
        assertEquals(1.0, (result as ApiResult.Success).response.data!!["saved"])
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        val form = sent.body.readUtf8()
        // The JSON is form-encoded, with %22 for a quote and %3A for a colon. The time is sent as
        // the string "1700000000".
        assertTrue(form, form.contains("%22act%22%3A%22login%22") && form.contains("%22t%22%3A%221700000000%22"))
    }

    @Test
    fun responsesThatAreNotSuccessesAreFailures() {
        // The three responses are served in order, to /a, /b and /c.
        server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"bad sign"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not json"))
        val apiError = NetworkClient.executeRequest<Any>(true, post("/a", "[]"), Any::class.java)
        // A non-zero code becomes a failure whose message is "API Error: " followed by msg.
        assertEquals("API Error: bad sign", (apiError as ApiResult.Failure).exception.message)
        val httpError = NetworkClient.executeRequest<Any>(true, post("/b", "[]"), Any::class.java)
        assertTrue((httpError as ApiResult.Failure).exception.message!!.startsWith("Unexpected code"))
        assertTrue(NetworkClient.executeRequest<Any>(true, post("/c", "[]"), Any::class.java) is ApiResult.Failure)

        // Without a code wrapper the whole body is the data.
        val plain = NetworkClient.parseResponse<List<Double>>(false, "[1,2]", List::class.java)
        assertEquals(listOf(1.0, 2.0), (plain as ApiResult.Success).response.data)
    }

    @Test
    fun uploadLoopAddsUsageTimeEachRoundAndStartsTheUploadOnceTheIntervalHasPassed() {
        AppLifecycleObserver.tipsShown = true
        AppLifecycleObserver.lastUsageDuration = 60_000L
        // This sets the last upload 31 s in the past, past the 30 s interval.
        val longAgo = System.currentTimeMillis() - 31_000L
        EventReporter.startTime = longAgo
        // The loop gets one short delay plus 500 ms to run a round, and the timeout then cancels
        // it.
        runBlocking { withTimeoutOrNull(AppLifecycleObserver.shortDelayMs + 500) { bmsUploadLoop(this) } }

        // The round added 5,000 ms to the 60,000 set above, and the same total was stored in MMKV.
        assertEquals(65_000L, AppLifecycleObserver.lastUsageDuration)
        assertEquals(65_000L, MmkvHelper.getLong("", 0L))
        // More than 30 s since the last upload: the upload starts and marks its start (then stops at the hidden SQL).
        val deadline = System.currentTimeMillis() + 2000
        // The upload starts off the test thread, so the test polls up to 2 s for its new start
        // mark.
        while (EventReporter.startTime == longAgo && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(EventReporter.startTime > longAgo)
    }
}
