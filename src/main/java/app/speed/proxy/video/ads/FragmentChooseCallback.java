/*
 * Handles the remove dialog that AppRemoveLongClickListener opens. On confirm, the app at the
 * stored row position is removed from the fragment; cancel does nothing.
 */
package app.speed.proxy.video.ads;

import com.ss.booster.ui.popup.common.ChooseDialog;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

public class FragmentChooseCallback implements ChooseDialog.ChooseListener {
    public final ProxyVideoFragment fragment;
    public final int position;

    public FragmentChooseCallback(ProxyVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        fragment.removeAppAt(position);
    }

    @Override
    public void onCancel() { }
}
