/*
 * Dismisses the shared loading dialog when a WebView page finishes loading, after the default
 * WebViewClient handling runs.
 */
package com.mellador.cn.report;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageFinishedClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingDialogHelper.INSTANCE.dismissLoading();
    }
}
