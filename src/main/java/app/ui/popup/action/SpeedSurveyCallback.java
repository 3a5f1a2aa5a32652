/*
 * Fills the picture view of a SpeedSurveyDialog from a survey banner reply. The view is shown and
 * its image loaded only when the bean is present, its URL type is 1 and its URL is not empty;
 * every other outcome, errors included, hides the view.
 */
package app.ui.popup.action;

import android.text.TextUtils;
import android.view.View;

import app.analytics.AnalyticsHelper;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.SurveyBannerBean;
import com.ss.booster.ui.popup.SpeedSurveyDialog;

public class SpeedSurveyCallback extends HttpCallBack<SurveyBannerBean> {
    public final SpeedSurveyDialog dialog;

    public SpeedSurveyCallback(SpeedSurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(String msg) {
        dialog.picView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(SurveyBannerBean bean) {
        if (bean == null) {
            dialog.picView.setVisibility(View.GONE);
            return;
        }
        if (bean.getUrlType() != 1) {
            dialog.picView.setVisibility(View.GONE);
            return;
        }
        final String imageUrl = bean.getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            dialog.picView.setVisibility(View.GONE);
        } else {
            // banner is assigned only on this path, together with making the picture visible.
            dialog.banner = bean;
            dialog.picView.setVisibility(View.VISIBLE);
            AnalyticsHelper.loadImage(dialog.getContext(), imageUrl, dialog.picView, 0, 0);
        }
    }
}
