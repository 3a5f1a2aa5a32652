package app.booster.core.mvp;

/**
 * Start, pause and resume control with a status query.
 */
public interface ProgressController {
    void start2();

    int getStatus();

    void pause();

    void resume();
}
