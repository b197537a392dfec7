package com.mellador.cn.report;

import android.widget.FrameLayout;

/**
 * View holder with a frame layout container.
 */
public final class AdFrameViewHolder extends AdItemViews {
    /** Frame layout container. */
    public FrameLayout frameLayout;
}
