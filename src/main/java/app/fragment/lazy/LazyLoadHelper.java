package app.fragment.lazy;

import androidx.fragment.app.Fragment;

public class LazyLoadHelper {
    public LazyFragmentListener listener;
    public Fragment fragment;
    public boolean prepared;

    public LazyLoadHelper(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must implement LazyFragmentListener, or this cast throws
        // ClassCastException. A null fragment passes the cast.
        this.listener = (LazyFragmentListener) fragment;
    }

    // Loads only once the view is prepared, the fragment is visible and the listener is ready.
    public final void tryLoadData() {
        if (fragment != null && prepared && fragment.getUserVisibleHint()) {
            if (listener.isReadyToLoad()) {
                listener.lazyLoad();
            }
        }
    }
}
