/*
 * Subclasses supply onClick and set the protected pressed flag. Each redraw then picks the pressed
 * or the normal colour. Both colours and the underline choice are fixed at construction.
 */
package com.mellador.stat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in its own colour, optionally underlined.
 */
public abstract class ColoredClickSpan extends ClickableSpan {
    private final int normalColor;
    private final int pressedColor;
    private final boolean underline;
    /**
     * Read only in updateDrawState, so a change shows only once the text is redrawn.
     */
    protected boolean pressed;

    public ColoredClickSpan(int normalColor, int pressedColor, boolean underline) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.setUnderlineText(underline);
    }
}
