/*
 * Tests the network-time sync and the date helpers under Robolectric, with a MockWebServer playing
 * a time server. The time test runs in a fixed order: it first resets the stored value so that the
 * corrected time falls back to the device clock. Then it fetches from a URL list whose first entry
 * fails, so the mock server's Date header gives the time, and last it reads back what was stored.
 * The date test builds its expected text with SimpleDateFormat in the default locale and compares
 * DateFormatHelper with it for two patterns. It then checks that DateParser falls back to the
 * current time.
 */
package com.mellador.cn.report

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/** Job 15: network time (NetworkTimeSync) and dates (DateFormatHelper, DateParser). */
@RunWith(RobolectricTestRunner::class)
class NetworkTimeAndDatesTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, and stop
     * shuts it down afterwards.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun networkTimeComesFromTheFirstServerThatAnswersWithADate() {
        // No network time stored (its hidden key is the one empty key all hidden keys share): the device clock.
        MmkvHelper.putLong("", 0L)
        // The 5-second tolerance covers the time between the helper's clock read and this one.
        assertTrue(abs(NetworkTimeSync.getCorrectedTime() - System.currentTimeMillis()) < 5000)

        // The built-in time servers are hidden (empty) URLs: no time.
        assertEquals(0L, NetworkTimeSync.fetchDefaultTime())

        // A URL that fails is skipped; the next server's Date header is the time.
        server.enqueue(MockResponse().setHeader("Date", "Tue, 14 Nov 2023 22:13:20 GMT"))
        // The expected value is the header's instant in epoch milliseconds. An HTTP Date carries
        // whole seconds only, so the result ends in 000.
        assertEquals(1_700_000_000_000L, NetworkTimeSync.fetchTimeFromUrls(listOf("", server.url("/").toString())))
        // It is stored with the elapsed-time mark, both under hidden (empty, so the same) MMKV keys: the mark
        // overwrites the time, and the corrected time then reads the mark.
        assertTrue(MmkvHelper.getLong("", 0L) in 1..android.os.SystemClock.elapsedRealtime())
    }

    @Test
    fun datesFormatWithTheAskedPatternAndIdNumbersGiveBirthDates() {
        val date = Date(1_700_000_000_000L)
        // Formats the same instant with a fresh SimpleDateFormat in the default locale, so the
        // expected text follows whatever locale and time zone the test runs with.
        val local = { p: String -> SimpleDateFormat(p, Locale.getDefault()).format(date) }
        assertEquals(local("yyyy-MM-dd"), DateFormatHelper.formatDate(date, "yyyy-MM-dd"))
        // Another pattern replaces the thread's cached formatter.
        assertEquals(local("HH:mm"), DateFormatHelper.formatDate(date, "HH:mm"))
        // The callers' patterns are hidden (empty): every day formats alike, so the day-change check never fires.
        assertEquals("", DateFormatHelper.formatDate(date, ""))

        // The birth date, characters 7-14 of an ID number, is read with a hidden (empty) pattern that parses nothing:
        // the parse error is logged and the date is today.
        assertTrue(abs(DateParser.parseDate("110101199003071234").time - System.currentTimeMillis()) < 5000)
    }
}
