package app.booster.core.mvp;

/**
 * The setup steps of a screen, fragment or popup, in the order the bases call them: getStatus()
 * gives the layout, pause() binds the views, start2() fills them and resume() sets the listeners.
 */
public interface ViewSetup {
    void start2();

    int getStatus();

    void pause();

    void resume();
}
