/*
 * Provides a shared fixed-size worker pool and a way to run code on the Android main thread.
 */
package com.mellador.cn.report

import android.os.Handler
import android.os.Looper

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.math.max

object AppExecutors {
    /**
     * 线程池，线程数取 CPU 核心数与 5 的较大值
     */
    val ioExecutor = ThreadPoolExecutor(
        max(Runtime.getRuntime().availableProcessors(), 5),
        max(Runtime.getRuntime().availableProcessors(), 5),
        30L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(128)
    )

    /**
     * 主线程的 Handler
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 切换到主线程执行
     */
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued on the main looper and this call returns first.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
