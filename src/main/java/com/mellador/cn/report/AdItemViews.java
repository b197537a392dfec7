package com.mellador.cn.report;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base view holder containing common ad UI elements.
 */
public abstract class AdItemViews {
    /** Title text view. */
    public TextView titleText;
    /** Description text view. */
    public TextView descText;
    /** Bottom layout. */
    public LinearLayout bottomLayout;
    /** Action button. */
    public Button actionButton;
    /** Ad source text view. */
    public TextView sourceText;
    /** Ad logo. */
    public ImageView adLogo;
    /** Ad image. */
    public ImageView adImage;
    /** Root container layout. */
    public RelativeLayout rootLayout;
}
