/*
 * Presents a speed satisfaction survey with three rating choices in random order, a contact link,
 * a close button and an image banner. initData needs the views found by initView. It shuffles the
 * tagged ratings, writes their texts into the three text views by list index, and asks ApiHelper
 * for survey ad data, passing a SpeedSurveyCallback that can fill banner. onClick maps each rating
 * view back to the same list index to recover its tag, and every handled click except an empty
 * banner ends by dismissing the dialog.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;
import app.state.AppState;
import app.ui.popup.action.SpeedSurveyCallback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.model.SurveyBannerBean;
import com.ss.booster.model.SurveyEvaluateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeedSurveyDialog extends BaseDialog implements View.OnClickListener{

    @Override
    public int getLayoutId(){
        return R.layout.popup_speed_satisfaction_survey;
    }
     
    public ImageView closeView, picView;
    public TextView evaluateView1, evaluateView2, evaluateView3, contractView;
    /**
     * After the shuffle, the list order is the only link between the views and the tags: index 0
     * backs evaluateView1, index 1 backs evaluateView2 and index 2 backs evaluateView3.
     */
    public List<SurveyEvaluateBean> evaluateList;

    /**
     * Stays null until the survey ad callback supplies a banner, and a tap on the picture does
     * nothing until then.
     */
    public SurveyBannerBean banner = null;

    public SpeedSurveyDialog(Context context){
        super(context);
    }

    /**
     * Reports the chosen tag along with AppState.currentNotice, then dismisses. Only tag "1",
     * which initData pairs with the "dissatisfied" text, also opens the feedback page.
     */
    public final void submitEvaluate(String tag){
        AnalyticsHelper.reportEvent("MK_PROXY_FEELING", tag, AppState.currentNotice, "", "");
        dismiss();
        if("1".equals(tag)){
            Context context = this.getContext();
            AnalyticsHelper.openWebPage(context, context.getClass().getSimpleName(), 
            "https://cdn.app.example/mk_html/mk-app-feedback2.html", "");
        }
        
    }

    @Override
    public void initData(){
        // 联系我们文案
        Context context = this.getContext();
        CharSequence csq = context.getText(R.string.str_survey_contact_us);
        contractView.setText(csq);

        // 随机排列评价内容
        evaluateList = new ArrayList<SurveyEvaluateBean>();
        evaluateList.add(new SurveyEvaluateBean("1", context.getString(R.string.dialog_tv_dissatisfied)));
        evaluateList.add(new SurveyEvaluateBean("2", context.getString(R.string.dialog_tv_not_bad)));
        evaluateList.add(new SurveyEvaluateBean("3", context.getString(R.string.dialog_tv_satisfied)));
        // Example: if the shuffle yields tags "3","1","2", then evaluateView2 shows the
        // dissatisfied text, and tapping it submits "1" and opens the feedback page.
        Collections.shuffle(evaluateList);
        evaluateView1.setText(evaluateList.get(0).getContent());
        evaluateView2.setText(evaluateList.get(1).getContent());
        evaluateView3.setText(evaluateList.get(2).getContent());

        // 配置广告
        ApiHelper.getSurveyAd(new SpeedSurveyCallback(this));
    }

    @Override
    public void initView(){
        closeView    = findViewById(R.id.survey_iv_close);
        picView      = findViewById(R.id.survey_iv_pic);
        evaluateView1 = findViewById(R.id.survey_tv_evaluate1);
        evaluateView2 = findViewById(R.id.survey_tv_evaluate2);
        evaluateView3 = findViewById(R.id.survey_tv_evaluate3);
        contractView = findViewById(R.id.survey_tv_contract);
    }

    @Override
    public void initListener(){
        closeView.setOnClickListener(this);
        evaluateView1.setOnClickListener(this);
        evaluateView2.setOnClickListener(this);
        evaluateView3.setOnClickListener(this);
        contractView.setOnClickListener(this);
        picView.setOnClickListener(this);
    }

    @Override  
    public void onClick(View v){
        
        switch(v.getId()){
            case R.id.survey_iv_close:
                this.dismiss();
                break;
            case R.id.survey_iv_pic:
                if(banner == null){
                    // Returns without dismissing, so a tap on the picture before the banner
                    // arrives leaves the dialog open.
                    return;
                }
                AnalyticsHelper.openBannerLink(banner.getTarget(),
                    banner.getType(), "", getContext(), getClass().getSimpleName());
                this.dismiss();
                break;
            case R.id.survey_tv_evaluate1:
                submitEvaluate(evaluateList.get(0).getTag());
                break;
            case R.id.survey_tv_evaluate2:
                submitEvaluate(evaluateList.get(1).getTag());
                break;
            case R.id.survey_tv_evaluate3:
                submitEvaluate(evaluateList.get(2).getTag());
                break; 
            case R.id.survey_tv_contract:
                Context context = this.getContext();
                // Passes this dialog's class name as the source, whereas submitEvaluate passes the
                // hosting context's class name.
                AnalyticsHelper.openWebPage(context, getClass().getSimpleName(), 
                    "https://cdn.app.example/mk_html/mk-contact.html", "");
                this.dismiss();
                break;
        }
    }
}
