package com.mellador.cn.report

import android.database.sqlite.SQLiteException
import androidx.room.Room
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.stat.room.EventDatabase
import com.mellador.cn.common.stat.room.EventDatabase_Impl
import kotlinx.coroutines.runBlocking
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
import org.robolectric.RuntimeEnvironment
import java.security.NoSuchAlgorithmException

/** Job 13: event -> Room table -> batch upload (form POST) -> delete, as far as the hidden strings let it go. */
@RunWith(RobolectricTestRunner::class)
class EventReportingTest {

    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun post(path: String, body: String): Request =
        Request.Builder().url(server.url(path)).post(FormBody.Builder().add("events", body).build()).build()

    @Test
    fun eventGoesToTheSinkAndItsDatabaseThenTheUploadPostsTheBatch() {
        // The sink opens its Room database under a hidden (empty) name, which Room refuses: EventReporter.uploader stops here.
        val noName = assertThrows(IllegalArgumentException::class.java) { EventSink() }
        assertTrue(noName.message!!.contains("empty name"))

        // Behind the name: Room finds EventDatabase_Impl and the event reaches its Dao; the table's SQL is hidden (empty).
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase::class.java).build()
        assertTrue(db is EventDatabase_Impl)
        val event = Event(EventType.userAction, 1_700_000_000L).apply { act = "login"; tab1 = "x" }
        val insert = runCatching { runBlocking { db.eventDao().insert(event) } }
        assertTrue(insert.exceptionOrNull() is SQLiteException)
        println("DEVINFO " + runCatching { runBlocking { DeviceInfoUploadTask.run() } })

        // The batch upload: requestWithParams stops at its hidden header names, before anything is sent;
        // the signed form (postFormRequest) stops at the hidden digest name of SignUtils.sign.
        server.start()
        val batch = arrayListOf(event).toJson()
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { NetworkClient.requestWithParams(server.url("/report").toString(), mapOf("events" to batch), AnyTypeToken()) }
        }
        assertThrows(NoSuchAlgorithmException::class.java) { SignUtils.sign(mutableMapOf("events" to batch)) }
        val signed = postFormRequest(mutableMapOf("events" to batch), true, server.url("/report").toString(), true, AnyTypeToken())
        assertTrue((signed as ApiResult.Failure).exception is NoSuchAlgorithmException)
        assertEquals(0, server.requestCount)

        // Behind the headers: the batch as a form POST through the program's client, logging interceptor and parser.
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"ok","data":{"saved":1}}"""))
        val result = NetworkClient.executeRequest<Map<String, Any>>(true, post("/report", batch), Map::class.java)
        assertEquals(1.0, (result as ApiResult.Success).response.data!!["saved"])
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        val form = sent.body.readUtf8()
        assertTrue(form, form.contains("%22act%22%3A%22login%22") && form.contains("%22t%22%3A%221700000000%22"))
    }

    @Test
    fun responsesThatAreNotSuccessesAreFailures() {
        server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"bad sign"}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("not json"))
        val apiError = NetworkClient.executeRequest<Any>(true, post("/a", "[]"), Any::class.java)
        assertEquals("API Error: bad sign", (apiError as ApiResult.Failure).exception.message)
        val httpError = NetworkClient.executeRequest<Any>(true, post("/b", "[]"), Any::class.java)
        assertTrue((httpError as ApiResult.Failure).exception.message!!.startsWith("Unexpected code"))
        assertTrue(NetworkClient.executeRequest<Any>(true, post("/c", "[]"), Any::class.java) is ApiResult.Failure)

        // Without a code wrapper the whole body is the data.
        val plain = NetworkClient.parseResponse<List<Double>>(false, "[1,2]", List::class.java)
        assertEquals(listOf(1.0, 2.0), (plain as ApiResult.Success).response.data)
    }
}
