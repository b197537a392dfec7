package com.mellador.cn.report;

import android.widget.ImageView;

/**
 * View holder for three-image ad layout.
 */
public final class AdThreeImageViewHolder extends AdItemViews {
    /** First image. */
    public ImageView firstImage;
    /** Second image. */
    public ImageView secondImage;
    /** Third image. */
    public ImageView thirdImage;
}
