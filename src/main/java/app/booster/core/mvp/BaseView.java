/*
 * Minimal view contract: presenters obtain a Context through getContext.
 */
package app.booster.core.mvp;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
