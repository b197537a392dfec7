/*
 * Immutable pair of downloaded and total byte counts, with value-based equality and hashing and a
 * readable toString.
 */
package com.mellador.cn.report;

public final class ProgressInfo {
    /**
     * 已下载字节数
     */
    public final long bytesDownloaded;

    /**
     * 文件总字节数
     */
    public final long totalBytes;

    public ProgressInfo(long bytesDownloaded, long totalBytes) {
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
    }

    public final long getBytesDownloaded() {
        return this.bytesDownloaded;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }

    @Override
    public final String toString() {
        return "ProgressInfo(bytesDownloaded=" + this.bytesDownloaded + ", totalBytes=" + this.totalBytes + ")";
    }

    @Override
    public final int hashCode() {
        // Hash is hash(bytesDownloaded) * 31 + hash(totalBytes), so equal pairs hash equally and
        // swapped values usually differ. For example, (1, 2) gives 31 + 2 = 33, while (2, 1) gives
        // 62 + 1 = 63.
        return Long.hashCode(this.bytesDownloaded) * 31 + Long.hashCode(this.totalBytes);
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof ProgressInfo)) {
            return false;
        } else {
            ProgressInfo info = (ProgressInfo)other;
            // Two instances are equal only when both counts match.
            if(this.bytesDownloaded != info.bytesDownloaded) {
                return false;
            } else {
                return this.totalBytes == info.totalBytes;
            }
        }
    }
}
