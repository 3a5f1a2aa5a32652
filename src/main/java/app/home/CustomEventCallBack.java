/*
 * Turns the server's custom-event list into a type-to-key map and publishes it as
 * AppState.codeMessages, replacing any earlier map; errors are only logged.
 */
package app.home;

import app.ui.activity.Logger;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.CustomerEventBean;

import java.util.HashMap;
import java.util.List;

import app.state.AppState;
import app.boost.core.AppSingleton;

public class CustomEventCallBack extends HttpCallBack<CustomerEventBean> {
    public CustomEventCallBack(ApiHost owner) {
    }

    @Override
    public void onSuccess(CustomerEventBean bean) {
        Logger.info("获取定义事件成功: " + bean.toString());
        List<CustomerEventBean.ListBean> data = bean.getList();
        // A null or empty list leaves the current codeMessages untouched.
        if (null != data && data.size() != 0) {
            HashMap<Integer, String> map = new HashMap<>(data.size());

            for (CustomerEventBean.ListBean entry : data) {
                // If two entries share a type, the later entry's key wins.
                map.put(entry.getType(), entry.getKey());
            }
            AppState.codeMessages = map;
            AppSingleton.getInstance().getClass();
        }

    }

    @Override
    public void onError(String errMsg) {
        Logger.error("获取自定义事件失败: " + errMsg);
    }

}
