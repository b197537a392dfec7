// Stand-in for the ad mediation SDK's TTAdConstant: the orientation values AdSlot takes. No ad service runs here.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }
}
