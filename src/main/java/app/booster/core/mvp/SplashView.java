package app.booster.core.mvp;

/**
 * View contract of the splash screen; its presenter needs nothing beyond the Context.
 */
public interface SplashView extends BaseView {
}
