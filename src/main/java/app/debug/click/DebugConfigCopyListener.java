/*
 * Click handler bound to a DebugInfoActivity: each click hands the current contents of the
 * activity's infoBuilder to AppHelper.copyText, then shows a short toast.
 */
package app.debug.click;

import app.base.common.util.AppHelper;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ss.booster.ui.debug.DebugInfoActivity;

public final class DebugConfigCopyListener implements View.OnClickListener {
    public final DebugInfoActivity activity;

    public DebugConfigCopyListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The builder is read at click time, not at construction, so the text is whatever it holds
        // when tapped.
        AppHelper.copyText(this.activity.infoBuilder.toString());
        ToastUtils.showShort("配置已复制");
    }
}
