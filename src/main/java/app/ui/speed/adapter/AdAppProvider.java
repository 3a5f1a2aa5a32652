/*
 * Binds an ad entry of view type 4 in the speed app list as an image that loads the ad picture and
 * opens the ad when tapped.
 */
package app.ui.speed.adapter;

import android.widget.ImageView;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.AdItemBean;
import com.ss.booster.model.SpeedAppInfoBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import app.analytics.AnalyticsHelper;

import app.ui.activity.AppStateUtils;

public class AdAppProvider extends BaseItemProvider {

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_proxy_app_ad_img;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        SpeedAppInfoBean speedAppInfoBean = (SpeedAppInfoBean) data;
        AdItemBean adItemBean = speedAppInfoBean.getAdItemBean();
        // The target is rebuilt from the third-party target before the image loads, so both the
        // load call and the click listener, which reads the same bean later, see a target carrying
        // the current push id.
        if(adItemBean.getThirdAdvertTarget() != null){
            //三方广告：同步pushId后重新生成target
            adItemBean.getThirdAdvertTarget().setPushId(adItemBean.getPushId());
            adItemBean.setTarget(AppStateUtils.toTargetString(adItemBean.getThirdAdvertTarget()));
        }
        ImageView ivIcon = (ImageView) helper.getView(R.id.item_iv_ad);
        AnalyticsHelper.loadAdImage(getContext(),adItemBean.getPicUrl(),ivIcon,true,
                String.valueOf(adItemBean.getType()),adItemBean.getTarget(),adItemBean.getPushId());
        ivIcon.setOnClickListener(new AdClickListener(this,adItemBean));
    }
}
