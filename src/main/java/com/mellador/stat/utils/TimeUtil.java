/*
 * Reads the current time from the Date header of an HTTP response, fetched on a new thread and
 * awaited for at most 2000 ms. Without a usable network, or when anything fails, it returns the
 * device clock in milliseconds.
 */
package com.mellador.stat.utils;

import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    public static long getNetTimeSync() {
        if (NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            FutureTask<Long> futureTask = new FutureTask<>(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    try {
                        URL url = new URL("https://sdk-config.example/union_sdk/date.json");
                        URLConnection localURLConnection = url.openConnection();
                        localURLConnection.connect();
                        // getDate() yields 0 when the response carries no Date header, and that 0
                        // is returned as the time.
                        return localURLConnection.getDate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A connection failure falls back to device time, as do a timeout and an
                    // interruption.
                    return System.currentTimeMillis();
                }
            });
            new Thread(futureTask).start();
            long netTime;
            try {
                // The caller blocks here for up to two seconds; on timeout the worker thread keeps
                // running and its result is discarded.
                netTime = futureTask.get(2000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                netTime = System.currentTimeMillis();
            }
            return netTime;
        }
        return System.currentTimeMillis();
    }

}
