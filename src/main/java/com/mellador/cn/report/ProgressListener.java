/*
 * Callback contract for downloads: byte counts so far with the total, plus a separate completion
 * notice.
 */
package com.mellador.cn.report;

public interface ProgressListener {
    void onProgress(long progress, long total);

    void onDownloadComplete();
}
