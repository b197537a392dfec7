/*
 * On a click, shows the dialog of the TTAdDislike given at construction, then invokes
 * DislikeHelper.reloadFunction with TRUE if one is set.
 */
package com.mellador.cn.report;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * Shows the dislike dialog and notifies the registered callback.
 */
public final class DislikeClickListener implements View.OnClickListener {
    public final TTAdDislike dislike;

    public DislikeClickListener(TTAdDislike dislike) {
        this.dislike = dislike;
    }

    @Override
    public void onClick(View v) {
        dislike.showDislikeDialog();
        AdReloadFunction reloadFunc = DislikeHelper.reloadFunction;
        // The callback is a static field read at click time; when it is null, only the dialog is
        // shown.
        if (reloadFunc != null) { reloadFunc.invoke(Boolean.TRUE); }
    }
}
