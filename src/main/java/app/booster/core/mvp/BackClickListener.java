/*
 * Click handler for a back control that hides the soft keyboard while the activity still exists,
 * then runs the activity's back handling and finishes it.
 */
package app.booster.core.mvp;

import com.blankj.utilcode.util.KeyboardUtils;

import android.view.View;

import com.ss.booster.base.BaseActivity;

public final class BackClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    @Override
    public final void onClick(View it) {
        KeyboardUtils.hideSoftInput(this.activity);
        this.activity.onBackPressed();
        this.activity.finish();
    }

    public BackClickListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }
}
