// Part of the AgentWeb stand-in (see AgentWeb): the frame that holds the WebView, the progress
// indicator along its top and, after a main-frame load error, the caller's error layout.
package com.just.agentweb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

final class WebParentLayout extends FrameLayout {

    private final WebView webView;
    private final IndicatorView indicator;
    private final int errorLayout;
    private final int errorClickViewId;
    private View errorView;

    WebParentLayout(Context context, WebView webView, int indicatorColor, int indicatorHeightDp,
                    int errorLayout, int errorClickViewId) {
        super(context);
        this.webView = webView;
        this.errorLayout = errorLayout;
        this.errorClickViewId = errorClickViewId;
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (indicatorHeightDp > 0) {
            int height = (int) (indicatorHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
            indicator = new IndicatorView(context, indicatorColor);
            indicator.setVisibility(GONE);
            addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
    }

    /**
     * Shows the loading progress (0-100); the indicator hides once the page is complete.
     */
    void setProgress(int progress) {
        if (indicator == null) {
            return;
        }
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    /**
     * Covers the page with the error layout; a click on it (or on its view errorClickViewId)
     * reloads the page.
     */
    void showErrorView() {
        if (errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(errorLayout, this, false);
            View clickView = errorClickViewId == -1 ? errorView : errorView.findViewById(errorClickViewId);
            if (clickView == null) {
                clickView = errorView;
            }
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    webView.reload();
                }
            });
            addView(errorView);
        }
        errorView.setVisibility(VISIBLE);
        errorView.bringToFront();
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * A line from the left edge whose length is the progress share of the width.
     */
    static final class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int progress;

        IndicatorView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        void setProgress(int progress) {
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }
}
