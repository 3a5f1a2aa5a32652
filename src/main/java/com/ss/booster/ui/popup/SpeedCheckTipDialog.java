/*
 * Asks the user before starting a network speed test, offering confirm, cancel and a "never show
 * again" checkbox. The checkbox only records its state in neverShow, and the dismiss override acts
 * on it. As a result, whichever button closes the dialog, a checked box also reports an event and
 * uploads the preference through ApiHelper, with a SpeedCheckTipCallback bound to this dialog.
 * Confirm additionally reports a start event and opens the speed-test web page.
 */
package com.ss.booster.ui.popup;

import app.ui.activity.Logger;
import app.analytics.AnalyticsHelper;
import app.ui.popup.action.SpeedCheckTipCallback;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.http.ApiHelper;

public class SpeedCheckTipDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    public SpeedCheckTipDialog(Context context){
        super(context);
    }

    @Override
    public int getLayoutId(){
        return R.layout.popup_check_network_speed;
    }

    public TextView contentView, confirmView, cancelView;
    public CheckBox neverShowCheck;
    /**
     * Starts false, so closing the dialog without touching the checkbox uploads nothing.
     */
    public boolean neverShow = false;

    @Override
    public void initData(){}

    @Override
    public void initView(){
        contentView    = findViewById(R.id.speed_tv_content);
        cancelView     = findViewById(R.id.speed_tv_cancel);
        confirmView    = findViewById(R.id.speed_tv_confirm);
        neverShowCheck = findViewById(R.id.speed_cb_never_show);
    }

    @Override
    public void initListener(){
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        neverShowCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void dismiss(){
        // The window is closed first, and the preference is then checked on every call to dismiss,
        // including the ones from both buttons below.
        super.dismiss();
        Logger.debug("复选框选中情况: " + neverShow);
        if(neverShow){
            AnalyticsHelper.reportEvent("MK_SPEED_MONITOR", "SPEED_DIALOG_NEVER", "", "", "");
            ApiHelper.uploadSpeedCheckNeverShow(new SpeedCheckTipCallback(this));
        }
    }   

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // Only the "never show" checkbox registers this dialog as its listener, so the switch has
        // a single case.
        switch(buttonView.getId()){
            case R.id.speed_cb_never_show:
                neverShow = isChecked;
                break;
        }
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.speed_tv_confirm:
                // dismiss runs before the start event, so with the box checked the "never" event
                // and upload come first, then the start event, then the web page.
                dismiss();
                AnalyticsHelper.reportEvent("MK_SPEED_MONITOR", "SPEED_DIALOG_START", "", "", "");
                AnalyticsHelper.openWebPage(this.getContext(), this.getContext().getClass().getSimpleName(), 
                    "https://cdn.app.example/mk_html/mk-speedTest.html?type=1", "");
                break;
            case R.id.speed_tv_cancel:
                // Cancel reports its event before dismissing, the reverse of confirm's order.
                AnalyticsHelper.reportEvent("MK_SPEED_MONITOR", "SPEED_DIALOG_CANCEL", "", "", "");
                dismiss();
                break;
        }
    }
}
