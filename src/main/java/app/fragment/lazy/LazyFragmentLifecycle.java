/*
 * Callbacks a lazily loading fragment implements; LazyFragmentState casts its fragment to this
 * type.
 */
package app.fragment.lazy;

public interface LazyFragmentLifecycle {
    boolean isReadyToLoad();

    void lazyLoad();

    void onVisible();

    void onInvisible();

    void onViewCreatedLazy();

    void onViewDestroyedLazy();
}
