/*
 * Update model that passes the caller's callback straight to ApiHelper.getUpdateInfo.
 */
package app.update;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UpdateBean;

public class UpdateApiImpl implements UpdateApi{
    @Override
    public void fetchUpdate(HttpCallBack<UpdateBean> cb) {
      ApiHelper.getUpdateInfo(cb);
    }
}
