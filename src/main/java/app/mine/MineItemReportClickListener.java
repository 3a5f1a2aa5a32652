/*
 * Logs a mine click event with the item's name, then opens the item's target through the shared
 * jump handler. It uses the context of a MineVerticalProvider and MineFragment's full class name.
 */
package app.mine;

import android.view.View;

import com.ss.booster.model.MineItemBean;
import com.ss.booster.ui.mine.MineFragment;

import java.util.Objects;

import app.analytics.AnalyticsHelper;

/**
 * 我的列表报告点击
 */
public final class MineItemReportClickListener implements View.OnClickListener {

    public final MineVerticalProvider provider;
    public final MineItemBean data;

    public MineItemReportClickListener(final MineVerticalProvider provider, final MineItemBean data) {
        this.provider = provider;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        final MineVerticalProvider mineVerticalProvider = this.provider;
        final MineItemBean mineItemBean = this.data;
        // A null provider throws here, before the event is logged, so neither the log nor the jump
        // happens.
        Objects.requireNonNull(mineVerticalProvider);
        AnalyticsHelper.logEvent("MK_MINE_CLICK", mineItemBean.getName(), "", "", "");
        AnalyticsHelper.handleJump(mineItemBean.getJumpType(), mineItemBean.getTarget(), "", mineVerticalProvider.getContext(), MineFragment.class.getName());
    }
}
