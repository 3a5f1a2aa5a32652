/*
 * Supplies a MineApiImpl as the presenter's model through createModel.
 */
package app.mine.api;

import app.booster.core.mvp.BasePresenter;

public class MineApiFactory extends BasePresenter {
    @Override
    public Object createModel() {
        return new MineApiImpl();
    }
}
