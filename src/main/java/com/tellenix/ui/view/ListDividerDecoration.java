/*
 * Draws a solid divider below every visible RecyclerView child. getItemOffsets reserves height
 * pixels under each item, and onDraw paints that band from marginLeft to the parent's right edge.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项下方的分割线, 左边距和高度以dp计
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int marginLeft;
    private final int height;
    private final Paint paint = new Paint();

    public ListDividerDecoration(Context context, int marginLeftDp, int heightDp, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        marginLeft = (int) (marginLeftDp * density);
        // The value is truncated to whole pixels but kept at least 1, so 1 dp at density 0.75
        // truncates to 0 and becomes 1.
        height = Math.max(1, (int) (heightDp * density));
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawing in onDraw puts the band beneath the item views, inside the gap reserved by
            // getItemOffsets.
            c.drawRect(marginLeft, child.getBottom(), parent.getWidth(), child.getBottom() + height, paint);
        }
    }
}
