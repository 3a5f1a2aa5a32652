/*
 * Shows the terms-acceptance popup and handles its two buttons. Cancel hands off to
 * AppHelper.onCancelAgreement(). Confirm dismisses the popup, stores a consent flag and resolves
 * the STORAGE and PHONE permission groups against the app's manifest. It then either reports the
 * result straight away or launches UtilsTransActivity so the user can be asked. The spans built
 * into the body text get this dialog as their listener, so span clicks come back to this class.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;
import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.ui.widget.AgreementSpan;
import app.base.common.util.AppHelper;
import core.permission.support.constant.PermissionGroups;
import app.ui.activity.ContextHolder;
import core.permission.support.util.PermissionRequest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.ss.booster.base.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Terms-acceptance popup. initView() looks up the views, initData() builds the link spans into
 * contentText, and initListener() wires the listeners. initListener() reads the spans that
 * initData() creates, so initData() has to run before it.
 */
public class AgreementDialog extends BaseDialog implements AgreementSpan.Listener, View.OnClickListener {

    public TextView contentText;
    public TextView cancelText;
    public TextView confirmText;

    /**
     * Both spans are created in initData() and stay null until then; initListener() dereferences
     * them without a check.
     */
    public AgreementSpan serviceLink;
    public AgreementSpan policyLink;

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_use_agreement;
    }

    @Override
    public void initData() {
        String content = this.getContext().getString(R.string.str_app_policy_desc);
        SpannableString spannableString = new SpannableString(content);
        serviceLink = new AgreementSpan("https://cdn.app-host.example/mk_mobile/mk-service.html");
        policyLink = new AgreementSpan("https://cdn.app-host.example/mk_mobile/mk-policy.html");
        // The offsets are character indices into the localized str_app_policy_desc text, with the
        // end index exclusive. They must lie within that string's length in every locale, or
        // setSpan throws. INCLUSIVE_EXCLUSIVE means text inserted at a span's start joins the
        // span, while text inserted at its end does not.
        spannableString.setSpan(serviceLink, 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policyLink, 24, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // append() rather than setText(), so any text the layout already put in the view stays in
        // front of the spanned text.
        contentText.append(spannableString);
        // Without a movement method the TextView does not pass touches on to the click spans
        // inside its text.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView() {
        contentText = findViewById(R.id.service_tv_content);
        cancelText = findViewById(R.id.service_tv_cancel);
        confirmText = findViewById(R.id.service_tv_confirm);
    }

    @Override
    public void initListener() {
        serviceLink.listener = this;
        policyLink.listener = this;
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_tv_cancel:
                // Cancel does not dismiss here; any closing is left to
                // AppHelper.onCancelAgreement().
                AppHelper.onCancelAgreement();
                break;
            case R.id.service_tv_confirm: {
                // The popup closes and consent is stored as 1 before any permission work starts.
                // Consent is therefore recorded even if every permission is later refused.
                dismiss();
                BoosterPrefs.getInstance().kv.putInt("SP_USER_ACCREDIT", 1);
                // These are group names, not platform permission strings; the switch below expands
                // each one.
                String[] perms = new String[]{"STORAGE", "PHONE"};
                PermissionRequest request = new PermissionRequest(perms);
                // The callback is attached before any of the notifyResult() paths below can run.
                request.callback = new PermissionRequest.Callback() {
                    @Override
                    public void onResult(List<String> granted, List<String> denied, List<String> undefined) {
                        // Granted or not, consent is given: the splash goes on.
                        AnalyticsHelper.post(new EventMessage(3035));
                    }
                };
                if (perms == null || perms.length == 0) {
                    Log.w("PermissionUtils", "No permissions to request.");
                    break;
                }
                // Fresh collections are made on every confirm tap. The LinkedHashSet drops a
                // permission that appears in two groups but keeps the order in which permissions
                // were first seen.
                request.permissions = new LinkedHashSet<>();
                request.pendingList = new ArrayList<>();
                request.grantedList = new ArrayList<>();
                request.undefinedList = new ArrayList<>();
                request.deniedList = new ArrayList<>();

                // Split the requested groups into permissions declared in the manifest and undeclared groups
                List<String> declared = new ArrayList<>();
                List<String> undeclared = new ArrayList<>();
                String packageName = ContextHolder.getContext().getPackageName();
                PackageManager packageManager = ContextHolder.getContext().getPackageManager();
                List<String> manifestPermissions;
                try {
                    // GET_PERMISSIONS fills requestedPermissions with every uses-permission entry
                    // in this app's manifest.
                    String[] requestedPermissions = packageManager
                            .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    // requestedPermissions is null when the manifest declares none; the empty list
                    // then makes every group undeclared.
                    manifestPermissions = requestedPermissions == null ? Collections.<String>emptyList()
                            : Arrays.asList(requestedPermissions);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // If the app's own package can't be looked up, the code behaves as if no
                    // permission were declared.
                    manifestPermissions = Collections.emptyList();
                }
                // Each group expands to its permission list, and the list is checked against the
                // manifest. For example, "STORAGE" becomes PermissionGroups.STORAGE, and those of
                // its entries found in the manifest go into declared.
                for (String group : request.permissionGroups) {
                    String[] groupPermissions;
                    // A null group yields an empty list, so it always ends up in undeclared.
                    if (group == null) {
                        groupPermissions = new String[0];
                    } else {
                        switch (group) {
                            case "LOCATION":
                                groupPermissions = PermissionGroups.LOCATION;
                                break;
                            case "SENSORS":
                                groupPermissions = PermissionGroups.SENSORS;
                                break;
                            case "STORAGE":
                                groupPermissions = PermissionGroups.STORAGE;
                                break;
                            case "SMS":
                                groupPermissions = PermissionGroups.SMS;
                                break;
                            case "PHONE":
                                // Below API 26 the PHONE group uses the PHONE_BELOW_O list instead
                                // of PHONE.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    groupPermissions = PermissionGroups.PHONE_BELOW_O;
                                } else {
                                    groupPermissions = PermissionGroups.PHONE;
                                }
                                break;
                            case "ACTIVITY_RECOGNITION":
                                groupPermissions = PermissionGroups.ACTIVITY_RECOGNITION;
                                break;
                            case "CONTACTS":
                                groupPermissions = PermissionGroups.CONTACTS;
                                break;
                            case "CALENDAR":
                                groupPermissions = PermissionGroups.CALENDAR;
                                break;
                            case "MICROPHONE":
                                groupPermissions = PermissionGroups.MICROPHONE;
                                break;
                            case "CAMERA":
                                groupPermissions = PermissionGroups.CAMERA;
                                break;
                            default:
                                // An unrecognised name is treated as a single permission string
                                // and checked as is.
                                groupPermissions = new String[]{group};
                                break;
                        }
                    }
                    // A group counts as declared when at least one of its permissions is in the
                    // manifest, and only the matching permissions are added. If a two-permission
                    // group has one listed, that one is requested and the group is not reported.
                    boolean found = false;
                    for (String permission : groupPermissions) {
                        if (manifestPermissions.contains(permission)) {
                            declared.add(permission);
                            found = true;
                        }
                    }
                    // A group with no manifest match is logged and kept out of the request; it is
                    // reported only through undefinedList.
                    if (!found) {
                        undeclared.add(group);
                        Log.e("PermissionUtils", "U should add the permission of " + group + " in manifest.");
                    }
                }
                // first is the list of declared permissions to request, second the list of
                // undeclared group names.
                Pair<List<String>, List<String>> pair = Pair.create(declared, undeclared);
                request.permissions.addAll(pair.first);
                request.undefinedList.addAll(pair.second);
                // Before API 23 permissions are granted at install, so every declared permission
                // counts as granted and nothing is requested at runtime.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    request.grantedList.addAll(request.permissions);
                    request.notifyResult();
                    break;
                }
                // Permissions already granted are collected apart; only the rest would be shown to
                // the user.
                for (String permission : request.permissions) {
                    if (PermissionRequest.isGranted(permission)) {
                        request.grantedList.add(permission);
                    } else {
                        request.pendingList.add(permission);
                    }
                }
                // With nothing left to ask for, the result is reported at once and no activity is
                // launched.
                if (request.pendingList.isEmpty()) {
                    request.notifyResult();
                    break;
                }
                // The delegate goes to UtilsTransActivity through the "extra_delegate" extra along
                // with TYPE 1; the request itself continues in that activity.
                PermissionRequest.RequestDelegate delegate = PermissionRequest.RequestDelegate.INSTANCE;
                Intent intent = new Intent(ContextHolder.getContext(), UtilsTransActivity.class);
                intent.putExtra("extra_delegate", delegate);
                intent.putExtra("TYPE", 1);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity, and ContextHolder's context may be one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextHolder.getContext().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isShowing()) {
            dismiss();
        }
    }
}
