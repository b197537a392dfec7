/*
 * Wraps a task so that running the wrapper posts the task to the main handler from AppExecutors
 * instead of running it on the current thread.
 */
package com.mellador.cn.report;

// 将传入的 Runnable 投递到 AppExecutors.mainHandler 执行
public final class MainThreadRunnable implements Runnable{
    public final Runnable delegate;  // 原始任务

    public MainThreadRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
         AppExecutors.INSTANCE.getMainHandler().post(this.delegate);
    }
}
