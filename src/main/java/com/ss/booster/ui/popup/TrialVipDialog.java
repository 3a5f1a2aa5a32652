/*
 * Shows a trial VIP offer whose image comes from the global AppState.trialInfo. Close and claim
 * taps go to listener classes that receive this dialog and can read its trialInfo field.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;
import app.state.AppState;
import app.ui.popup.action.TrialVipCloseListener;
import app.ui.popup.action.TrialVipClaimListener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.model.TrialInfoBean;

public class TrialVipDialog extends BaseDialog{
    
    @Override
    public int getLayoutId(){
        return R.layout.popup_try_out_vip;
    }
     
    public ImageView closeView, picView;
    public TextView receiveView;

    public TrialInfoBean trialInfo;

    public TrialVipDialog(Context context){
        super(context);
    }

    @Override
    public void initData(){
        // Takes a copy of the global reference when data is loaded. If it is null, or its URL is
        // empty, picView keeps whatever image the layout provides and no load is attempted.
        trialInfo = AppState.trialInfo;
        if(trialInfo == null){
            return;
        }
        String url = trialInfo.getUrl();
        if(TextUtils.isEmpty(url)){
            return;
        } 
        AnalyticsHelper.loadImage(getContext(), url, picView, 0, 0);
    }

    @Override
    public void initView(){
        closeView    = findViewById(R.id.trial_iv_close);
        picView      = findViewById(R.id.trial_iv_pic);
        receiveView  = findViewById(R.id.trial_tv_receive);
    }

    @Override
    public void initListener(){
        closeView.setOnClickListener(new TrialVipCloseListener(this));
        receiveView.setOnClickListener(new TrialVipClaimListener(this));
    }
     
}
