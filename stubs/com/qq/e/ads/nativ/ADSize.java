// Stand-in for the GDT ad SDK's template ad size in dp (com.qq.e.ads.nativ.ADSize).
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
