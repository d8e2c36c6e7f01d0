/*
 * Draws three evenly spaced dots in onDraw and, while visible, moves the lit index on and
 * schedules the next draw, so the animation drives itself through redraws.
 */
package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots, one lit in turn, while a page loads.
 */
public class DotLoadingView extends View {

    private static final int DOTS = 3;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits both the height and a third of each slot. For example, a 90x20 view
        // gives min(10, 90/9) = 10 inside 30-pixel slots.
        float radius = Math.min(getHeight() / 2f, getWidth() / (DOTS * 3f));
        float gap = getWidth() / (float) DOTS;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == lit ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(gap * i + gap / 2, getHeight() / 2f, radius, paint);
        }
        // Once the view is hidden no further redraw is posted, so the cycle stops and resumes only
        // when something draws the view again.
        if (getVisibility() == VISIBLE) {
            lit = (lit + 1) % DOTS;
            postInvalidateDelayed(STEP_MS);
        }
    }
}
