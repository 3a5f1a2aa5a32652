/*
 * Opens the target of a mine list item when tapped. It passes the item's jump type and target, an
 * empty push id, the provider's context and MineFragment's full class name to the shared jump
 * handler, and logs no event.
 */
package app.mine;

import android.view.View;

import com.ss.booster.model.MineItemBean;
import com.ss.booster.ui.mine.MineFragment;

import java.util.Objects;

import app.analytics.AnalyticsHelper;

public final class MineItemClickListener implements View.OnClickListener {

    public final MineTopicProvider provider;
    public final MineItemBean data;

    public MineItemClickListener(final MineTopicProvider provider, final MineItemBean data) {
        this.provider = provider;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        final MineTopicProvider mineTopicProvider = this.provider;
        final MineItemBean mineItemBean = this.data;
        // Fails with NullPointerException when no provider was given.
        Objects.requireNonNull(mineTopicProvider);
        AnalyticsHelper.handleJump(mineItemBean.getJumpType(), mineItemBean.getTarget(), "", mineTopicProvider.getContext(), MineFragment.class.getName());
    }
}
