/*
 * Runs the first-start guide: one StartUpFragment is built for each of the four drawables in
 * guideImages and shown in a ViewPager. Each fragment gets its 1-based position, its image and
 * whether it is the last page. Page views are sent to analytics, the first page explicitly and
 * later ones from the page listener, and SP_FIRST_START is stored as false. initData uses
 * viewPager, which initView assigns.
 */
package com.ss.booster.ui.guide;

import app.boost.prefs.BoosterPrefs;
import app.analytics.AnalyticsHelper;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseActivity;
import com.ss.booster.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class StartUpActivity extends BaseActivity {

    public final int[] guideImages = new int[]{
            R.drawable.bg_guide_page_1st,
            R.drawable.bg_guide_page_2nd,
            R.drawable.bg_guide_page_3rd,
            R.drawable.bg_guide_page_4th
    };

    public List<Fragment> fragments;
    public ViewPager viewPager;

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            // Example: i = 3 gives position 4, which equals guideImages.length, so clickable is
            // true only for the last page.
            int position = i + 1;
            int resId = guideImages[i];
            boolean clickable = position == guideImages.length; // end clickable
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putInt("resId", resId);
            bundle.putBoolean("clickable", clickable);
            Fragment fragment = new StartUpFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // With this behavior only the visible page reaches resumed and the others stop at started;
        // getCount uses guideImages.length, which matches the size of the fragments list.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(adapter);
        // INITIAL_POSITION (0) is the first pager index, so the following event logs page "1"
        // directly rather than through onPageSelected.
        viewPager.setCurrentItem(StartUpFragment.INITIAL_POSITION);
        AnalyticsHelper.trackEvent("MK_GUIDE", "CUR_PAGE", System.currentTimeMillis() + "", "1", "");
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // getInstance is called before the static kv field is used.
        BoosterPrefs.getInstance();
        BoosterPrefs.kv.putBoolean("SP_FIRST_START", false);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.guide_vp);
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // IGNORE
            }

            @Override
            public void onPageSelected(int position) {
                // The pager index starts at 0, so 1 is added to match the 1-based page numbers:
                // index 2 logs "3".
                AnalyticsHelper.trackEvent("MK_GUIDE", "CUR_PAGE", System.currentTimeMillis() + "", (position + 1) + "", "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // IGNORE
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_guide_view;
    }
}
