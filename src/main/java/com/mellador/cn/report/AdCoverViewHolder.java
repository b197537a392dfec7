package com.mellador.cn.report;

import android.widget.ImageView;

/**
 * View holder for ad layout.
 */
public final class AdCoverViewHolder extends AdItemViews {
    /** Poster image view. */
    public ImageView posterImage;
}
