/*
 * Scales and shifts ViewPager pages by scroll position, resetting pages beyond position 1 to full
 * scale.
 */
package com.ss.booster.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 1) {
            // With MIN_SCALE at 1 this is always 1, so in-range pages keep their scale and shift 2
            // pixels toward the center, while position 0 keeps its translation.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            if (position > 0) {
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleX(1.f);
            page.setScaleY(1.f);
        }
    }
}
