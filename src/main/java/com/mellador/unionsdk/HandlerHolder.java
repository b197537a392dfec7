/*
 * execute and both submit overloads run work on the IO executor of AppExecutors. post queues work
 * on its main handler. runOnUiThread hands the runnable to AppExecutors.runOnMainThread.
 */
package com.mellador.unionsdk;

import com.mellador.cn.report.AppExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Thread hand-offs of the custom adapters, on the main version's AppExecutors: background work on
 * its pool, UI work on its main-thread handler.
 */
public class HandlerHolder {

    public static void execute(Runnable runnable) {
        AppExecutors.INSTANCE.getIoExecutor().execute(runnable);
    }

    /**
     * The Future lets a caller wait or cancel. For a Runnable, get returns null on success and
     * rethrows a failure wrapped in ExecutionException.
     */
    public static Future<?> submit(Runnable runnable) {
        return AppExecutors.INSTANCE.getIoExecutor().submit(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return AppExecutors.INSTANCE.getIoExecutor().submit(callable);
    }

    /**
     * Handler.post always queues, even on the main thread, so the runnable runs after the current
     * message finishes.
     */
    public static void post(Runnable runnable) {
        AppExecutors.INSTANCE.getMainHandler().post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        AppExecutors.runOnMainThread(runnable);
    }
}
