package com.mellador.cn.report;

import android.widget.ImageView;

/**
 * View holder for image ad layout.
 */
public final class AdImageViewHolder extends AdItemViews {
    /** Image content view. */
    public ImageView coverImage;
}
