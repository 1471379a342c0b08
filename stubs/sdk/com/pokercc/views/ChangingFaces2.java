// Stand-in for the pokercc views library: a FrameLayout that shows its content, a loading text or
// an empty text (tap to reload).
package com.pokercc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pokercc.views.interfaces.OnErrorReloadListener;

public class ChangingFaces2 extends FrameLayout {
    private TextView statusView;
    private ViewStatus status = ViewStatus.CONTENT_VIEW;
    private OnErrorReloadListener listener;

    public ChangingFaces2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnErrorReloadListener(OnErrorReloadListener listener) {
        this.listener = listener;
    }

    private void show(ViewStatus newStatus, String text) {
        if (statusView == null) {
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == ViewStatus.EMPTY_VIEW && listener != null) {
                        listener.onReload(status);
                    }
                }
            });
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        status = newStatus;
        statusView.setText(text);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == statusView) == (newStatus != ViewStatus.CONTENT_VIEW) ? VISIBLE : GONE);
        }
    }

    public void showLoadingView() {
        show(ViewStatus.LOADING_VIEW, "加载中...");
    }

    public void showEmptyView() {
        show(ViewStatus.EMPTY_VIEW, "暂无内容, 点击重试");
    }

    public void showContentView() {
        show(ViewStatus.CONTENT_VIEW, "");
    }
}
