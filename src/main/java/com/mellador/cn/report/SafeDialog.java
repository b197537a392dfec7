/*
 * A Dialog subclass with static fields for a shared instance, a showing flag and a weak activity
 * reference, plus a helper that dismisses a dialog only while it is showing.
 */
package com.mellador.cn.report;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;

public final class SafeDialog extends Dialog {
    public static SafeDialog instance;
    public static boolean showing = false;
    public static WeakReference activityRef;

    public SafeDialog(Activity activity,int style) {
        super(activity,style);
    }

    public final static void dismissSafely(SafeDialog dialog) {
        // Any exception, including the NullPointerException from a null dialog, is printed and
        // swallowed, so callers never see a failure.
        try {
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
