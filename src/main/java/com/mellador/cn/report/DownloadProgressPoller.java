/*
 * A Runnable that polls download progress every 500 ms through DownloadUpdater's main handler and
 * passes each reading to the registered ProgressListener. It stops rescheduling when no download
 * is active (ID -1), when there is no app context, or once the downloaded bytes reach a positive
 * total, when DownloadUpdater.checkAndReset is called.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.util.Log;

/**
 * 进度更新
 */
public final class DownloadProgressPoller implements Runnable {

    @Override
    public final void run() {
        if (DownloadUpdater.getDownloadId() == -1L) {return ;}
        DownloadUpdater updater = DownloadUpdater.INSTANCE;
        Context appContext = DownloadUpdater.getAppContext();
        if (appContext == null) {
            return ;
        }

        ProgressInfo progress = DownloadUpdater.queryDownloadProgress(updater, appContext);
        // A null reading reschedules without notifying the listener.
        if (progress != null) {
            Log.d(StringFogHelper.decrypt("", ""),  "" + progress.getBytesDownloaded() + " / " + progress.getTotalBytes());
            ProgressListener listener = DownloadUpdater.getCallback();
            if (listener != null) {
                listener.onProgress(progress.getBytesDownloaded(), progress.getTotalBytes());
            }

            // The positive-total check keeps an unknown total of 0 from counting as done. For
            // example, 0 of 0 bytes keeps polling, while 2048 of 2048 stops.
            if (progress.getBytesDownloaded() >= progress.getTotalBytes() && progress.getTotalBytes() > 0L) {
                Log.d(StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""));
                DownloadUpdater.checkAndReset(updater);
                return ;
            }

            DownloadUpdater.getMainHandler().postDelayed(this, 500L);
        } else {
            DownloadUpdater.getMainHandler().postDelayed(this, 500L);
        }


    }
}
