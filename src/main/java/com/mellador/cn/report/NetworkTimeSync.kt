/*
 * Keeps an estimate of server time. syncTimeIfNeeded, with privacy accepted, network up and over a
 * minute since the last success, runs fetchDefaultTime on the shared executor and waits up to two
 * seconds. fetchTimeFromUrls stores the first positive HTTP Date header together with the
 * elapsedRealtime at that moment, and getCorrectedTime adds the time elapsed since then to the
 * stored value.
 */
package com.mellador.cn.report

import android.os.SystemClock
import android.util.Log
import com.mellador.cn.report.ExecutorHolder.executor
import com.mellador.cn.report.ExecutorHolder.startTime
import com.mellador.cn.common.sdk.WonderCommonSdk
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession

object NetworkTimeSync {

    @JvmStatic
    fun getCorrectedTime(): Long {
        // 读取 MMKV 中存储的网络同步时间（绝对值）
        val networkTime = MmkvHelper.getLong(StringFogHelper.decrypt("", ""), 0L)
        if (networkTime <= 0) {
            return System.currentTimeMillis()
        }

        // 取得上次记录的 同步时刻 时间戳
        val lastSysTime = MmkvHelper.getLong(StringFogHelper.decrypt("", ""), 0L)

        // elapsedRealtime is monotonic and unaffected by changes to the device clock: a stored
        // server time of 1,000,000 with 5,000 ms elapsed since the sync yields 1,005,000.
        return networkTime + (SystemClock.elapsedRealtime() - lastSysTime)
    }


    // 距上次成功同步超过 1 分钟时触发一次同步
    fun syncTimeIfNeeded() {
        if (!WonderCommonSdk.isPrivacyAccept()) {
            return
        }

        val now = System.currentTimeMillis()

        // A failed fetch leaves startTime unchanged, so the next call after the minute has passed
        // tries again.
        if (now - startTime <= 60 * 1000) {
            return
        }

        // 检查网络状态，只有在有网络时才同步
        if (NetworkMonitor.networkState.value != true) {
            Log.w(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""))
            return
        }

        val futureTask = FutureTask(Callable {
            fetchDefaultTime()
        })

        executor.submit(futureTask)

        try {
            // get blocks the caller for up to 2000 ms; a timeout throws and is logged, while the
            // task keeps running and may still store a time later.
            if (futureTask.get(2000, TimeUnit.MILLISECONDS) > 0L) startTime = now
        } catch (e: Exception) {
            Log.e(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), e)
        }
    }

    fun fetchDefaultTime(): Long {
        val urls = listOf(
            StringFogHelper.decrypt("", ""),
            StringFogHelper.decrypt("", "")
        )
        return fetchTimeFromUrls(urls)
    }

    fun fetchTimeFromUrls(urls: List<String>): Long {
        for (urlString in urls) {
            try {
                val url = URL(urlString)
                val urlConnection = url.openConnection()

                if (urlConnection is HttpsURLConnection) {
                    val configConnection: HttpsURLConnection = urlConnection
                    // 使用系统默认信任管理器创建 SSL 上下文
                    val sslContext = SSLContext.getInstance(StringFogHelper.decrypt("", ""))
                    // Null key and trust managers make init use the platform defaults.
                    sslContext.init(null, null, null)
                    configConnection.sslSocketFactory = sslContext.socketFactory
                    configConnection.hostnameVerifier = HostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
                }

                urlConnection.connect()
                // date is the Date response header in milliseconds, or 0 when absent, in which
                // case the next URL is tried.
                val serverTime = urlConnection.date
                if (serverTime > 0L) {
                    MmkvHelper.putLong(StringFogHelper.decrypt("", ""),
                        serverTime
                    )
                    MmkvHelper.putLong(StringFogHelper.decrypt("", ""),
                        SystemClock.elapsedRealtime()
                    )
                    return serverTime
                }
            } catch (e: Exception) {
                Log.e(StringFogHelper.decrypt("", ""), "Failed to fetch time from $urlString", e)
            }
        }
        // 0 means no URL produced a time; syncTimeIfNeeded treats only positive values as success.
        return 0
    }

    fun verifyHostname(hostname: String, session: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
