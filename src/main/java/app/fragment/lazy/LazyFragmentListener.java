/*
 * Readiness check and load hook that LazyLoadHelper.tryLoadData calls on its fragment.
 */
package app.fragment.lazy;

public interface LazyFragmentListener {

    boolean isReadyToLoad();
    void lazyLoad();
}
