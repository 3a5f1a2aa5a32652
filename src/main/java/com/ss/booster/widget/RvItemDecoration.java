package com.ss.booster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * androidx's DividerItemDecoration whose divider is the public field drawable, so it can be set
 * after construction. It starts as the theme's listDivider.
 */
public class RvItemDecoration extends DividerItemDecoration {
    public Drawable drawable;

    public RvItemDecoration(Context context, int orientation) {
        super(context, orientation);
        drawable = getDrawable();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        applyDrawable();
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        applyDrawable();
        super.onDraw(c, parent, state);
    }

    // Hands a newly assigned drawable to the base class, which measures and draws with it.
    private void applyDrawable() {
        if (drawable != null && drawable != getDrawable()) {
            setDrawable(drawable);
        }
    }
}
