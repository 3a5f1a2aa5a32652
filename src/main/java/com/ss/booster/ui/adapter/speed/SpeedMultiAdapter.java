/*
 * Shows the speed-up app list with two row kinds, ordinary apps and an own-ad row, each drawn by a
 * provider registered in the constructor.
 */
package com.ss.booster.ui.adapter.speed;

import app.ui.speed.adapter.AdAppProvider;
import app.ui.speed.adapter.SpeedAppProvider;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.ss.booster.model.SpeedAppInfoBean;

import java.util.List;

public class SpeedMultiAdapter extends BaseProviderMultiAdapter<SpeedAppInfoBean> {

    // Set once the user has added or removed an app in the list.
    public boolean userRemoved;

    public SpeedMultiAdapter() {
        addItemProvider(new SpeedAppProvider());
        addItemProvider(new AdAppProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends SpeedAppInfoBean> data, int position) {
        // Only OWN_AD keeps its own type; every other item type, including unknown values, is
        // drawn by the app provider.
        int viewType = data.get(position).getItemType();
        switch (viewType) {
            case SpeedAppInfoBean.OWN_AD:
                return SpeedAppInfoBean.OWN_AD;
        }
        return SpeedAppInfoBean.APP;
    }
}
