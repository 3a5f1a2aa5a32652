package app.booster.core.mvp;

/**
 * The setup steps of a screen, fragment or popup, in the order the bases call them:
 * getLayoutId() gives the layout, initView() binds the views, initData() fills them and
 * initListener() sets the listeners.
 */
public interface ViewSetup {
    void initData();

    int getLayoutId();

    void initView();

    void initListener();
}
