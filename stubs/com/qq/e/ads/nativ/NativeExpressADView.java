// Stand-in for a GDT ad SDK template ad (com.qq.e.ads.nativ.NativeExpressADView): a plain view; render reports
// render success to its loader's listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public int getECPM() {
        return 100;
    }

    public void render() {
        // Always reports success at once; the SDK may instead call onRenderFail.
        listener.onRenderSuccess(this);
    }
}
