// Stand-in for a GDT ad SDK self-rendered ad (com.qq.e.ads.nativ.NativeUnifiedADData): plain texts; binding it to
// views runs the exposure and click callbacks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NativeUnifiedADData {

    public int getECPM() {
        return 100;
    }

    public String getTitle() {
        return "GDT stand-in";
    }

    public String getDesc() {
        return "GDT stand-in native ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews, NativeADEventListener listener) {
        // Fires exposure and click at once; the SDK waits for display and taps.
        listener.onADExposed();
        listener.onADClicked();
    }
}
