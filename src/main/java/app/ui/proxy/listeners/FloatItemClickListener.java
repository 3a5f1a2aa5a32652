/*
 * Opens the link of a tapped float list item, using the fragment's activity and page name.
 */
package app.ui.proxy.listeners;

import app.analytics.AnalyticsHelper;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.booster.base.BaseFragment;
import com.ss.booster.model.FloatBean;
import com.ss.booster.ui.proxy.ProxyFragment;

import java.util.Objects;

/**
 * 悬浮列表项点击监听
 */
public final class FloatItemClickListener implements OnItemClickListener {

    public final ProxyFragment fragment;

    public FloatItemClickListener(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseFragment baseFragment = fragment;
        Objects.requireNonNull(baseFragment);
        // The item is looked up by its position in the adapter's data, and it must be a FloatBean.
        FloatBean bean = (FloatBean) adapter.getData().get(position);
        // An empty push id is passed. Unlike a banner click, this has no fast-click check and
        // sends no analytics report.
        AnalyticsHelper.handleLink(bean.getType(), bean.getTarget(), "", baseFragment.activity, baseFragment.pageName);
    }
}
