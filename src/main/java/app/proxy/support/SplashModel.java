package app.proxy.support;

/**
 * Empty model type that SplashPresenter returns from createModel.
 */
public class SplashModel {
}
