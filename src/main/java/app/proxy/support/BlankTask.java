package app.proxy.support;

/**
 * Empty model type that BlankTaskProvider returns from createModel.
 */
public class BlankTask {
}
