/*
 * Holds one BaseActivity reference in a final field, set once by the constructor.
 */
package com.mellador.cn.report;

import com.mellador.cn.common.view.BaseActivity;

public final class ActivityHolder {

    public final BaseActivity activity;

    public ActivityHolder(BaseActivity activity) {
        this.activity = activity;
    }
}
