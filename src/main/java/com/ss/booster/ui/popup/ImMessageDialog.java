/*
 * Message banner that slides down from above, closes itself 3 seconds after initData() runs, and
 * runs a CurrencyBean action when tapped. currencyBean is assigned by callers; none of its fields
 * are drawn by this class. onDestroy() dismisses the banner and clears the pending delayed close.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.model.CurrencyBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImMessageDialog extends BaseDialog {

    public CircleImageView avatarImage;
    public TextView authorText;
    public TextView contentText;
    public TextView timeText;
    public ConstraintLayout rootLayout;

    public CurrencyBean currencyBean;
    public Handler handler;

    public ImMessageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_receive_im_msg;
    }

    @Override
    public void initData() {
        // Handler() binds to the looper of the thread running initData(). The dismiss fires after
        // 3000 ms whether or not the user taps.
        handler = new Handler();
        handler.postDelayed(this::dismiss, 3000);
    }

    @Override
    public void initView() {
        avatarImage = findViewById(R.id.message_civ_avatar);
        authorText = findViewById(R.id.message_tv_author);
        contentText = findViewById(R.id.message_tv_content);
        timeText = findViewById(R.id.message_tv_time);
        rootLayout = findViewById(R.id.message_cl_root);
    }

    @Override
    public void initListener() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no bean set does nothing, and a tap never dismisses; the timer still
                // closes the banner.
                if (currencyBean == null) {
                    return;
                }
                AnalyticsHelper.handleCurrencyAction(currencyBean.getType(),
                        currencyBean.getTarget(), currencyBean.getPushId(), getContext(), getContext().getClass().getSimpleName());
            }
        });
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Slides from its own position to one full height above it (Y from 0 to -1 relative to
        // self) over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // The reverse of the dismiss animation: it starts one full height above and ends in place,
        // also over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isShowing()) {
            dismiss();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed
            // dismiss, so that dismiss can't fire after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
