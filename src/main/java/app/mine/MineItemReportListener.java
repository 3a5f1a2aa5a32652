/*
 * Handles a tap on a mine item bound to a MineTopicProvider. It logs a mine click event with the
 * item's name, then opens the item's target through the shared jump handler with the provider's
 * context.
 */
package app.mine;

import android.view.View;

import com.ss.booster.model.MineItemBean;
import com.ss.booster.ui.mine.MineFragment;

import java.util.Objects;

import app.analytics.AnalyticsHelper;

public final class MineItemReportListener implements View.OnClickListener {

    public final MineTopicProvider provider;
    public final MineItemBean data;

    public MineItemReportListener(final MineTopicProvider provider, final MineItemBean data) {
        this.provider = provider;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        final MineTopicProvider mineTopicProvider = this.provider;
        final MineItemBean mineItemBean = this.data;
        Objects.requireNonNull(mineTopicProvider);
        AnalyticsHelper.logEvent("MK_MINE_CLICK", mineItemBean.getName(), "", "", "");
        // The source passed here is MineFragment's simple name, whereas MineItemClickListener and
        // MineItemReportClickListener pass the full name.
        AnalyticsHelper.handleJump(mineItemBean.getJumpType(), mineItemBean.getTarget(), "", mineTopicProvider.getContext(), MineFragment.class.getSimpleName());
    }
}
