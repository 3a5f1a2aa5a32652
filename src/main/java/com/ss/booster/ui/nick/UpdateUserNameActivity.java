/*
 * Screen for changing the nickname: it opens the keyboard on the name field, sends a non-empty
 * name through the UserInfoUpdatePresenter's model, and on success saves the name into the stored
 * user info, posts event 10002 and closes.
 */
package com.ss.booster.ui.nick;

import app.vpn2.VpnController;
import app.event.EventMessage;
import app.booster.core.mvp.BasePresenter;
import app.user.MessageListener;
import app.user.UserInfoUpdatePresenter;
import app.user.UserInfoCallBack;
import app.user.UserInfoUpdater;
import com.blankj.utilcode.util.KeyboardUtils;
import app.analytics.AnalyticsHelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.UserInfoBean;

public class UpdateUserNameActivity extends BaseMvpActivity implements MessageListener {

    public EditText nameEdit;
    public TextView confirmView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_username;
    }

    @Override
    public void initView() {
        setTopBar(R.string.nick_update_title, true);
        nameEdit= findViewById(R.id.nick_edt_new);
        confirmView= findViewById(R.id.nick_tv_confirm);
        nameEdit.requestFocus();
        // Focus is requested first so the soft keyboard opens on the name field.
        KeyboardUtils.showSoftInput(nameEdit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName=nameEdit.getText().toString();
                // An empty field shows a toast and sends nothing; any non-blank text, including
                // spaces only, is sent.
                if(!TextUtils.isEmpty(newName)){

                    UserInfoUpdatePresenter updater= (UserInfoUpdatePresenter) presenter;
                    // The update is requested only while the presenter's view is attached;
                    // otherwise the tap does nothing.
                    if(updater.isViewAttached()){
                        ((UserInfoUpdater) updater.getModel()).updateUserInfo(newName, new UserInfoCallBack(updater));
                    }
                }else{
                    AnalyticsHelper.showToast(getString(R.string.edt_input_empty));
                }
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return new UserInfoUpdatePresenter();
    }

    @Override
    public void onMessageSuccess(String message) {
        AnalyticsHelper.showToast(message);
        UserInfoBean userInfo=VpnController.getUserInfo();
        // The nickname is read from the field again at the time of success.
        userInfo.setNickName(nameEdit.getText().toString());
        VpnController.saveDeviceToken(userInfo);
        // MineFragment handles 10002 by refreshing its header texts from VpnController.
        AnalyticsHelper.postEvent(new EventMessage<>(10002));
        finish();
    }



    @Override
    public void onMessageError(String message) {
        // On error the screen stays open so the name can be sent again.
        AnalyticsHelper.showToast(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard that initView() opened on the name field.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }
}
