/*
 * Overrides setPressed so the view's alpha follows its pressed state.
 */
package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that dims while it is pressed.
 */
public class ClickEffectedImageView extends ImageView {

    public ClickEffectedImageView(Context context) {
        super(context);
    }

    public ClickEffectedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha is set on every press change, so any alpha set elsewhere becomes 1 again on
        // release.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
