/*
 * Backs a ViewPager with the fragment's own fragments list, so the pages and their count follow
 * that list.
 */
package app.ui.proxy.listeners;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * 代理页ViewPager Adapter
 */
public class ProxyPagerAdapter extends FragmentPagerAdapter {

    public final ProxyFragment fragment;

    public ProxyPagerAdapter(ProxyFragment fragment, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The size is read on each call, so the adapter must be notified when the list changes.
        return fragment.fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks for positions from 0 to getCount() minus 1.
        return fragment.fragments.get(position);
    }
}
