/*
 * Holds one process-wide single-thread executor, so tasks submitted to it run one at a time in
 * submission order.
 */
package com.mellador.cn.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorHolder {
    public static long startTime;

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        System.currentTimeMillis();
    }
}
