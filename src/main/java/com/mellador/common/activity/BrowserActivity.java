/*
 * The parent reads its link under EXTRA_URL, so the url extra is copied there before
 * super.onCreate runs; a missing url extra puts null there.
 */
package com.mellador.common.activity;

import android.os.Bundle;

/**
 * The launch screen's browser: the main version's BrowserActivity, given the link that this screen passes as the url
 * extra.
 */
public class BrowserActivity extends com.mellador.cn.common.view.BrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(Companion.getEXTRA_URL(), getIntent().getStringExtra("url"));
        super.onCreate(savedInstanceState);
    }
}
