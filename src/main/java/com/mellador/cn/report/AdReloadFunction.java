/*
 * Adapts a feed ad manager into a one-argument function that replaces the current ad with a fresh
 * one and returns true.
 */
package com.mellador.cn.report;

import kotlin.jvm.functions.Function1;

public final class AdReloadFunction implements Function1 {
    public final FeedAdManager target;

    public AdReloadFunction(FeedAdManager feedAdManager) {
        this.target = feedAdManager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // The old ad is torn down before the new request is made.
        this.target.onDestroy();
        this.target.loadAd();
        return Boolean.TRUE;
    }
}
