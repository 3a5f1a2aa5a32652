/*
 * Presenter whose model is a new ConfigServiceImpl, created by overriding createModel.
 */
package app.ui.proxy.listeners;

import app.booster.core.mvp.BasePresenter;

/**
 * 配置管理器
 */
public class ConfigFactory extends BasePresenter {

    @Override
    public Object createModel() {
        return new ConfigServiceImpl();
    }
}
