/*
 * Draws a filled circle in the color of a wrong-question handling state, followed by that state's
 * label, and can fade between colors when the state changes. setState records the state and
 * cancels any running fade. It then either sets the color at once or animates from the current
 * color with ArgbEvaluator, invalidating on each frame. onDraw reads only state and color.
 */
package com.tellenix.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 错题的处理状态: 0 未处理, 1 处理中, 2 已处理
 */
public class TopicWrongIndicatorView extends View {
    /**
     * Both arrays are indexed by state, so state must be 0, 1 or 2.
     */
    private static final int[] COLORS = {Color.GRAY, 0xFFFF9800, 0xFF4CAF50};
    private static final String[] WORDS = {"未处理", "处理中", "已处理"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private int color = Color.GRAY;
    private ValueAnimator animator;

    public TopicWrongIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public int getState() {
        return state;
    }

    public void setState(int state, boolean anim) {
        this.state = state;
        if (animator != null) {
            // Cancelling first stops an old fade from overwriting the new target color with a late
            // update.
            animator.cancel();
        }
        if (!anim) {
            color = COLORS[state];
            invalidate();
            return;
        }
        // The fade starts from the current color, which may be mid-fade, so the color never jumps.
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), color, COLORS[state]);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's diameter equals the view height and it sits at the left. The text starts at
        // 3r, one radius past the circle, and is lowered by a third of the text size to sit near
        // the vertical center.
        float r = getHeight() / 2f;
        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(WORDS[state], 3 * r, r + paint.getTextSize() / 3, paint);
    }
}
