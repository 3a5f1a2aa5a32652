package app.proxy.global;

/**
 * Empty model type that ClickTaskProvider returns from createModel.
 */
public class ClickTask {
}
