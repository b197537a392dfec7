/*
 * Sends every back press to the held activity's onCloseRequested in place of the default back
 * behaviour. Passing true to super makes the callback enabled from the start.
 */
package com.mellador.cn.report;

import androidx.activity.OnBackPressedCallback;

import com.mellador.cn.common.view.BaseActivity;

public final class BackPressCallback extends OnBackPressedCallback {

    public final BaseActivity activity;

    public BackPressCallback(BaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.onCloseRequested();
    }
}
