/*
 * Keeps AppState.discountNote in step with the server: a bean with a non-empty note is stored and
 * event 3067 is posted, while a null bean, an empty note or a failed request clears it to null.
 */
package app.home;

import android.text.TextUtils;

import app.analytics.AnalyticsHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.DiscountNoteBean;

import app.event.EventMessage;
import app.state.AppState;

public class DiscountNoteCallBack extends HttpCallBack<DiscountNoteBean> {

    public DiscountNoteCallBack(ApiHost owner) {
    }

    @Override
    public void onSuccess(DiscountNoteBean bean) {
        if (null == bean || TextUtils.isEmpty(bean.getNote())) {
            AppState.discountNote = null;
        } else {
            AppState.discountNote = bean;
            AnalyticsHelper.post(new EventMessage<>(3067));
        }
    }

    @Override
    public void onError(String errMsg) {
        AppState.discountNote = null;
    }

}
