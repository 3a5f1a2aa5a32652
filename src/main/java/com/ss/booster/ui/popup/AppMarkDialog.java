/*
 * Star-rating popup. Cancel only closes it. Confirm with a rating of 3 or more opens the app's
 * Play Store page; a lower rating opens a choose dialog whose confirm opens a feedback web page.
 * Confirm dismisses this popup in both cases.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;
import app.ui.popup.action.DialogManager;
import app.base.common.util.AppHelper;
import app.text.format.TextFormatter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.ui.popup.common.ChooseDialog;

public class AppMarkDialog extends BaseDialog {

    public TextView cancelText;
    public TextView confirmText;
    public RatingBar ratingBar;

    public AppMarkDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_score_star;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        cancelText = findViewById(R.id.mark_tv_cancel);
        confirmText = findViewById(R.id.mark_tv_confirm);
        ratingBar = findViewById(R.id.mark_rb_score);
        // Turning the indicator mode off lets the user change the stars; in indicator mode the bar
        // only displays a value.
        ratingBar.setIsIndicator(false);
    }

    @Override
    public void initListener() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating() returns a float. For example, 3.0 or 4.5 goes to the store, while
                // 2.5 goes to the apology dialog.
                if (ratingBar.getRating() >= 3) {
                    // The store URL is the details-page prefix followed by this app's package
                    // name.
                    String url = TextFormatter.newBuilder("https://play.google.com/store/apps/details?id=").append(AppHelper.getPackageName()).toString();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // setPackage limits the intent to the Play Store app. Any exception thrown
                        // by the launch is caught and printed, and the dialog still closes.
                        intent.setPackage("com.android.vending");
                        AppHelper.startActivitySafely(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The follow-up dialog is shown through DialogManager with this dialog's
                    // context before this dialog dismisses itself.
                    DialogManager.getInstance().showChooseDialog(getContext(), getContext().getString(R.string.str_sorry_tip),
                            getContext().getString(R.string.str_sorry_content), new ChooseDialog.ChooseListener() {
                                @Override
                                public void onConfirm() {
                                    // The feedback page is opened with the simple class name of
                                    // the hosting context and an empty final argument.
                                    AnalyticsHelper.openWebPage(getContext(), getContext().getClass().getSimpleName(),
                                            "https://cdn.app-host.example/mk_html/mk-feedback2.html", "");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }

                // This runs after either branch, so confirm closes the rating popup whether the
                // store page or the apology dialog was chosen.
                dismiss();
            }
        });
    }
}
