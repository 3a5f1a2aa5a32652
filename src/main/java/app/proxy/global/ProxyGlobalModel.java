package app.proxy.global;

/**
 * Empty model type that ProxyGlobalPresenter returns from createModel.
 */
public class ProxyGlobalModel {
}
