package com.mellador.cn.report;

import android.widget.ImageView;

/**
 * View holder for single-image ad layout.
 */
public final class AdSingleImageViewHolder extends AdItemViews {
    /** Main ad image. */
    public ImageView singleImage;
}
