/*
 * Toggles whether an app is chosen for the home list when its row is tapped, updating the bean and
 * the row background. It then records the new state in the managing activity's change map.
 */
package app.ui.speed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.mk.booster.pro.R;

import com.ss.booster.model.ChangeAppBean;
import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.ui.adapter.speed.AllAppAdapter;

import app.manageapps.click.ManageAppsHolder;
import app.ui.activity.ContextHolder;

import app.analytics.AnalyticsHelper;
import app.state.AppState;

import java.util.Objects;

public final class AppSelectClickListener implements View.OnClickListener {
  public final AllAppAdapter adapter;

  public final SpeedAppInfoBean bean;

  public final ConstraintLayout layout;

  @Override
  public final void onClick(View view) {
    AllAppAdapter appAdapter = this.adapter;
    SpeedAppInfoBean appBean = this.bean;
    ViewGroup group = this.layout;
    Objects.requireNonNull(appAdapter);
    if (!appBean.isAddHome()) {
      appBean.setAddHome(true);
      group.setBackground(ContextHolder.getDrawable(R.drawable.bg_manage_app_selected));
    } else {
      // An app with an entry in AppState.appTimeSelections cannot be deselected: the toast is
      // shown and the method returns before the bean, the background or the change map is touched.
      if (AppState.appTimeSelections.containsKey(appBean.getPackageName())) {
        AnalyticsHelper.showToast(appAdapter.getContext().getString(R.string.str_app_vpn_running));
        return;
      }

      appBean.setAddHome(false);
      group.setBackground(ContextHolder.getDrawable(R.drawable.bg_manage_app_normal));
    }

    ManageAppsHolder holder = appAdapter.clickHandler;
    if (holder != null) {
      ChangeAppBean changeAppBean = new ChangeAppBean(appBean.getPackageName(), appBean.isAddHome());
      // Keyed by package name, so several taps on one app keep only the latest state; selecting
      // and then deselecting leaves an entry with false. Nothing is recorded when no click handler
      // is set.
      holder.activity.changedAppMap.put(changeAppBean.pkgName, changeAppBean);
    }

  }

  public AppSelectClickListener(AllAppAdapter adapter, SpeedAppInfoBean bean, ConstraintLayout layout) {
    this.adapter = adapter;
    this.bean = bean;
    this.layout = layout;
  }
}
