/*
 * Model contract for fetching update information asynchronously through an HTTP callback.
 */
package app.update;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UpdateBean;

public interface UpdateApi {
    void fetchUpdate(HttpCallBack<UpdateBean> cb);
}
