// Stand-in for the conversion SDK's BDConvert: keeps the context, config and activity init is given.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    public Context context;
    public BDConvertConfig config;
    public Activity activity;

    /**
     * Only stores its arguments, where the SDK starts its conversion reporting.
     */
    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.context = context;
        this.config = config;
        this.activity = activity;
    }
}
