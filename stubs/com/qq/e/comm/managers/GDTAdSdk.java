// Stand-in for the GDT ad SDK's entry point (com.qq.e.comm.managers.GDTAdSdk): init takes the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
