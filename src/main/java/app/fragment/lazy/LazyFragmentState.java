/*
 * Holds lazy-loading flags for one fragment, which must implement LazyFragmentLifecycle or the
 * constructor's cast throws ClassCastException; all flags start false.
 */
package app.fragment.lazy;

import androidx.fragment.app.Fragment;

public class LazyFragmentState {
    public LazyFragmentLifecycle listener;
    public Fragment fragment;
    public boolean prepared;
    public boolean loaded;
    public boolean initialized;

    public LazyFragmentState(Fragment fragment) {
        this.fragment = fragment;
        this.listener = (LazyFragmentLifecycle) fragment;
    }
}
