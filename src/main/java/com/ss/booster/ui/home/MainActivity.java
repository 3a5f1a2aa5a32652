/*
 * Runs the home screen: it builds a bottom navigation bar and one fragment per tab from a tab
 * config, switches tabs on taps, and reacts to event-bus messages identified by integer codes.
 * initData reads the tab list from stored prefs, falling back to a bundled asset, fills
 * guideAdapter, and adds all fragments in one call with only the selected one visible.
 * onReceiveEvent is the main dispatcher. Its 3044 branch starts one-time startup work through the
 * ApiHost presenter and delayed tasks on MainHandler.handler, and onReceiveStickyEvent replays
 * that message if it was posted before this screen existed. Other branches drive the error dialog,
 * the notice badge, user-info refresh and VPN restart, while onActivityResult and onDestroy handle
 * the VPN permission result and service shutdown.
 */
package com.ss.booster.ui.home;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.ui.activity.AppStateUtils;
import app.ui.activity.MainHandler;
import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.BasePresenter;
import app.vpn2.VpnController;
import app.state.AppState;
import app.home.MainApi;
import app.home.MainView;
import app.home.ShareInfoCallBack;
import app.home.CustomEventCallBack;
import app.home.MainModuleConfigCallBack;
import app.home.UserInfoCallBack;
import app.home.ApiHost;
import app.home.AreaInfoCallBack;
import app.home.DiscountNoteCallBack;
import app.home.BaseConfigCallBack;
import app.home.ErrorDialogListener;
import app.home.VpnPrepareTask;
import app.home.UploadGpTask;
import app.home.QueryConfigTask;
import app.home.UploadPkgTask;
import app.home.MainLaunchTask;
import app.event.EventMessage;
import app.ui.popup.action.DialogManager;
import app.boost.notify.ImReadManager;
import app.boost.prefs.BoosterPrefs;
import app.clipboard.ExchangeHolder;
import app.clipboard.ClipboardClearTask;
import lib.booster.app.sign.SignatureReader;
import app.device.DeviceIdHelper;
import app.gateway.GatewayConnectTask;
import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import app.text.format.TextFormatter;
import app.base.common.util.AppHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.mk.booster.pro.R;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.booster.App;
import com.ss.booster.broadcast.MessageBroadCast;
import com.ss.booster.model.EvaluateBean;
import com.ss.booster.model.MainModuleBean;
import com.ss.booster.model.UpdateBean;
import com.ss.booster.model.UploadGpBean;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.service.OwnerTimeService;
import com.ss.booster.service.OwnerVpnManagerService;
import com.ss.booster.ui.adapter.main.HomeGuideAdapter;
import com.ss.booster.ui.mine.MineFragment;
import com.ss.booster.ui.popup.ErrorDialog;
import com.ss.booster.ui.popup.SpeedSurveyDialog;
import com.ss.booster.ui.proxy.ProxyFragment;

import prisazo.Prisazo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Implements MainView so that ApiHost can push results back here (showUserData, showEvaluate,
 * showUpdate, showError), and OnItemClickListener for the bottom bar. fragments, titles,
 * guideAdapter, errorDialog, messageReceiver and initialized are inherited state, not fields of
 * this class.
 */
public class MainActivity extends BaseMain implements MainView, OnItemClickListener {

    /**
     * Tab used when no config item has selected == 1.
     */
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Index into both navItems and fragments. initData sets it from the config, and onItemClick
     * updates it on every tap.
     */
    public int selectedTab = DEFAULT_TAB_INDEX;
    /**
     * The order of this list fixes both the adapter positions and the fragments positions, so one
     * click position indexes both.
     */
    public List<MainModuleBean.ListBean> navItems;
    /**
     * -1 means no tab matched the ext type. If several tabs match, the last one wins.
     */
    public int noticeIndex = -1;
    /**
     * Ends the LOAD_TAB timing span and starts the LOAD_FRAGMENT span.
     */
    public long loadStartTime = 0L;

    @Override
    public void initData() {
        super.initData();

        // Called before the static kv field is read; the returned instance is not used.
        BoosterPrefs.getInstance();
        // A stored tab config takes priority. The bundled asset is used only when fromJson gives
        // null.
        MainModuleBean bean = AppStateUtils.fromJson(BoosterPrefs.kv.getString("SP_TAB_CONFIG"), MainModuleBean.class);
        if (bean == null) {
            String json = ContextHolder.readAsset("config/config_nav.json");
            bean = AppStateUtils.fromJson(json, MainModuleBean.class);
        }
        navItems = bean.getList();

        // With no tabs, the bar and container stay empty and neither timing event is reported.
        if (navItems == null || navItems.size() == 0) {
            return;
        }

        // One grid column per tab puts every tab in a single row; for example, three tabs give a
        // span count of 3.
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this, navItems.size()));
        guideAdapter.setList(navItems);

        loadStartTime = System.currentTimeMillis();
        // Reports the span from pageStartTime to the moment the tab list was ready.
        AnalyticsHelper.reportEvent("MK_LOAD_HOME", "LOAD_TAB", String.valueOf(pageStartTime), String.valueOf(loadStartTime), "");
        titles.clear();
        noticeIndex = -1;
        selectedTab = DEFAULT_TAB_INDEX;
        // Example: selected flags 0, 1, 0 give selectedTab 1. If several items have selected == 1,
        // the last one wins.
        for (int i = 0; i < navItems.size(); i++) {
            MainModuleBean.ListBean item = navItems.get(i);
            if (item.isExtTypeMatched()) {
                noticeIndex = i;
            }
            titles.add(item.getContent());
            if (item.getSelected() == 1) {
                selectedTab = i;
            }
            // Only these two targets get real fragments. Every other target gets an EmptyFragment
            // placeholder, so fragment i still lines up with navItems item i.
            switch (item.getTarget()) {
                case "9001":
                    fragments.add(new ProxyFragment());
                    break;
                case "9003":
                    fragments.add(new MineFragment());
                    break;
                default:
                    fragments.add(new EmptyFragment());
                    break;
            }
        }

        // Tab titles become fragment tags, so tag i belongs to fragment i.
        String[] fragmentTags = (String[]) titles.toArray(new String[0]);

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> adds = fragments;
        Fragment[] addFragments = adds.toArray(new Fragment[0]);
        // every fragment goes into the container, only the selected one stays visible
        for (int i = 0; i < addFragments.length; i++) {
            String tag = fragmentTags == null ? null : fragmentTags[i];
            Fragment fragment = addFragments[i];
            // An existing Bundle is reused so arguments already set on the fragment are kept.
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            arguments.putInt("args_id", R.id.main_fl_container);
            // Only the selected fragment is not hidden; with three tabs and selectedTab 1 the
            // flags are true, false, true.
            arguments.putBoolean("args_is_hide", selectedTab != i);
            arguments.putBoolean("args_is_add_stack", false);
            arguments.putString("args_tag", tag);
        }
        // The whole array is added in one call, using the per-fragment arguments set above.
        ContextHolder.operateFragments(ContextHolder.TYPE_ADD_FRAGMENT, fm, null, addFragments);

        HomeGuideAdapter guide = guideAdapter;
        int previous = guide.selectedPosition;
        guide.selectedPosition = selectedTab;
        // Deselect comes before select, so when previous equals the new position the item ends up
        // selected; the reverse order would leave it cleared.
        guide.setItemSelected(previous, false);
        guide.setItemSelected(guide.selectedPosition, true);

        // Reports the time spent adding fragments since loadStartTime.
        AnalyticsHelper.reportEvent("MK_LOAD_HOME", "LOAD_FRAGMENT", String.valueOf(loadStartTime), String.valueOf(System.currentTimeMillis()), "");

    }

    @Override
    public void showUserData(UserInfoBean bean,int request) {
        // Any request value other than 1 or 2 is ignored.
        switch (request) {
            case 1: {
                // A zero aid or uid posts sticky event 3016 and restarts the activity. Otherwise
                // the gateway connection runs on its own thread, away from the UI thread.
                if (bean.getAid() == 0 || bean.getUid() == 0) {
                    AnalyticsHelper.reportEventSticky(new EventMessage<>(3016));
                    AnalyticsHelper.restartActivity(MainActivity.this, 1);
                    finish();
                    // Turns off the exit animation so the restart shows no transition.
                    overridePendingTransition(0, 0);

                } else {
                    new Thread(new GatewayConnectTask(App.instance)).start();
                }
                break;
            }
            case 2: {
                // Saves the device token, then posts 3012, which this class handles further down
                // by restarting the VPN service.
                VpnController.saveDeviceToken(bean);
                AnalyticsHelper.postEvent(new EventMessage<>(3012));
                break;
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // onReceiveEvent casts presenter to ApiHost, so this must keep returning an ApiHost.
        return new ApiHost();
    }

    @Override
    public void initListener() {
        // Taps on the bottom bar are routed to onItemClick.
        guideAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showError(String msg) {
        // Every error passed through MainView is only logged, with a prefix saying the user-info
        // fetch failed.
        Logger.i(TextFormatter.concat("用户信息获取失败", msg));
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showEvaluate(EvaluateBean bean) {
        // The survey appears only when the bean allows it, and a tap outside dismisses it.
        if (bean.isCanPopup()) {
            SpeedSurveyDialog dialog = new SpeedSurveyDialog(this);
            dialog.setOutSideDismiss(true);
            dialog.showPopupWindow();
        }
    }

    @Override
    public void showUpdate(UpdateBean bean) {
        DialogManager.getInstance().showUpdateDialog(this, bean);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes navItems and fragments in the order initData built them.
        MainModuleBean.ListBean module = navItems.get(position);
        selectedTab = position;

        String action = module.getTarget();
        int mode = module.getType();

        AnalyticsHelper.reportEvent("MK_NAVIGATE",action,pageName,"","");

        // Tabs 9001 and 9003 swap fragments in place. Any other target is passed to
        // AnalyticsHelper.navigate, and the bar highlight stays as it was.
        switch (action) {
            case "9001":
            case "9003": {
                List<Fragment> list = fragments;
                Fragment show = list.get(position);
                for (Fragment fragment : list) {
                    Bundle arguments = fragment.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                        fragment.setArguments(arguments);
                    }
                    // Compared by reference, so exactly one fragment, the one at position, is left
                    // unhidden.
                    arguments.putBoolean("args_is_hide", fragment != show);
                }
                // Uses the shown fragment's own manager for the show and hide operation.
                ContextHolder.operateFragments(ContextHolder.TYPE_SHOW_HIDE_FRAGMENT, show.getFragmentManager(), show, list.toArray(new Fragment[0]));
                HomeGuideAdapter guide = guideAdapter;
                int previous = guide.selectedPosition;
                guide.selectedPosition = position;
                // Same deselect-then-select order as in initData, so tapping the current tab keeps
                // it highlighted.
                guide.setItemSelected(previous, false);
                guide.setItemSelected(guide.selectedPosition, true);
                break;
            }
            default: {
                // Passes the module type and target, together with "0" and this class's simple
                // name.
                AnalyticsHelper.navigate(mode,module.getTarget(),"0",this,getClass().getSimpleName());
                break;
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // After the superclass has seen it, any code not listed below is ignored.
        switch (message.code) {
            case 3044: {
                Logger.i("[MainActivity]收到Service初始化成功的消息");
                // Reports the network type and carrier name; the carrier is empty if no
                // TelephonyManager is available.
                String networkType = NetworkUtils.getNetworkType().name();
                int networkStatus = NetworkUtils.isConnected() ? 1 : 0;
                TelephonyManager tm = (TelephonyManager) ContextHolder.getContext().getSystemService(TELEPHONY_SERVICE);
                String carrierName = tm == null ? "" : tm.getNetworkOperatorName();
                AnalyticsHelper.reportEvent("MK_NETWORK_STATUS",networkType,carrierName,"","");
                // A non-null messageReceiver is also what onReceiveStickyEvent checks, so once
                // this runs, a sticky replay of 3044 is skipped.
                messageReceiver = new MessageBroadCast();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
                LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);

                Logger.i(TextFormatter.startMessage("Main核心业务, sInitApp参数: ").append(AppState.initApp).toString());
                // AppState.initApp makes this block run once per process. It is set before the
                // work starts, so a repeated message skips straight to the dialog handling below.
                if (!AppState.initApp) {
                    AppState.initApp = true;
                    Logger.i("开始初始化Main核心业务");

                    // presenter is the ApiHost built by createPresenter.
                    ApiHost apiHost = (ApiHost) presenter;
                    // Every model call checks isViewAttached() first, so a detached presenter gets
                    // no new requests.
                    if (apiHost.isViewAttached()) {
                        ((MainApi) apiHost.getModel()).getMainTabConfig(new MainModuleConfigCallBack(apiHost));
                    }
                    if (apiHost.isViewAttached()) {
                        ((MainApi) apiHost.getModel()).getBaseConfig(new BaseConfigCallBack(apiHost));
                    }
                    if (apiHost.isViewAttached()) {
                        ((MainApi) apiHost.getModel()).getDiscountInfo(new DiscountNoteCallBack(apiHost));
                    }
                    // Checks for unread messages, passing 1000 and null.
                    ImReadManager.getInstance().checkUnread(this, 1000, null);

                    // Creates the shared ExchangeHolder on first use and reuses it afterwards.
                    if (ExchangeHolder.instance == null) {
                        ExchangeHolder.instance = new ExchangeHolder();
                    }
                    ExchangeHolder exchangeHolder = ExchangeHolder.instance;
                    Handler handler = MainHandler.handler;
                    // Startup work is staggered on the main handler: the clipboard task runs at 1
                    // s, the package upload at 2 s, the config query at 3 s and the launch task at
                    // 4 s.
                    handler.postDelayed(new ClipboardClearTask(exchangeHolder, this), 1000L);

                    // Starts the time service, which onDestroy later signals and stops.
                    startService(new Intent(MainActivity.this, OwnerTimeService.class));

                    if (apiHost.isViewAttached()) {
                        ((MainApi) apiHost.getModel()).getAreaInfo(new AreaInfoCallBack(apiHost));
                    }

                    handler.postDelayed(new UploadPkgTask(apiHost), 2000L);

                    if (apiHost.isViewAttached()) {
                        MainApi model = (MainApi) apiHost.getModel();
                        model.uploadEvent(false, new CustomEventCallBack(apiHost));
                    }

                    handler.postDelayed(new QueryConfigTask(this), 3000L);

                    handler.postDelayed(new MainLaunchTask(this), 4000L);

                    // report the sharer id carried in the signature block of a share-channel package
                    shareReport:
                    {
                        Logger.i("开始上报官方的分享归因信息");
                        UserInfoBean user = VpnController.getUserInfo();
                        // Only a new user with stored user info is considered.
                        if (user == null) {
                            break shareReport;
                        }
                        if (!user.isNewUser()) {
                            Logger.i("当前用户不是新用户");
                            break shareReport;
                        }
                        byte[] signBytes;
                        try {
                            // A failure to read the signature bytes is logged, reported and ends
                            // the block.
                            signBytes = SignatureReader.readSignatureBytes(apiHost.getContext());
                        } catch (Exception e) {
                            Logger.e(TextFormatter.appendMessage(e,
                                    TextFormatter.startMessage("从apk包中获取V2签名byte数组异常: ")));
                            AnalyticsHelper.reportEvent("MK_APK_SIGN_INFO_ERROR", e.getMessage(), "", "", "");
                            break shareReport;
                        }
                        // A failed checksum is reported as a channel verification failure.
                        if (!DeviceIdHelper.verifyChecksum(signBytes)) {
                            Logger.e("渠道信息验证：验证不通过");
                            AnalyticsHelper.reportEvent("MK_APK_SIGN_INFO_ERROR", "渠道信息验证：验证不通过", "", "", "");
                            break shareReport;
                        }
                        boolean shareChannel;
                        try {
                            // Any exception while deciding whether this is a share-channel package
                            // is reported and ends the block.
                            shareChannel = DeviceIdHelper.isSharePackage(signBytes);
                        } catch (Exception e) {
                            Logger.e(TextFormatter.appendMessage(e,
                                    TextFormatter.startMessage("解析包是否是分享渠道异常: ")));
                            AnalyticsHelper.reportEvent("MK_APK_SIGN_INFO_ERROR", e.getMessage(), "", "", "");
                            break shareReport;
                        }
                        if (!shareChannel) {
                            Logger.i("当前包不是分享渠道");
                            break shareReport;
                        }
                        // shareId stays -1 unless the bytes are exactly 19 long and pass the
                        // checksum.
                        long shareId = -1L;
                        if (signBytes.length != 19) {
                            Logger.e("分享：信息不匹配");
                        } else if (!DeviceIdHelper.verifyChecksum(signBytes)) {
                            Logger.e("分享：校验未通过");
                        } else {
                            // The buffer is 19 bytes, little-endian. getLong(1) is an absolute
                            // read of bytes 1 to 8, so the position left by put does not affect
                            // it; bytes 01 00 00 00 00 00 00 00 at indexes 1 to 8 give 1.
                            ByteBuffer buffer = ByteBuffer.allocate(signBytes.length);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            ((Buffer) buffer).mark();
                            buffer.put(signBytes);
                            Logger.i(TextFormatter.startMessage("分享：").append(buffer.getLong(1)).toString());
                            shareId = buffer.getLong(1);
                        }
                        Logger.i(TextFormatter.concatNumber("分享渠道包签名中的分享Id信息: ", shareId));
                        // A negative id, either the -1 default or a long with its top bit set, is
                        // logged and never uploaded.
                        if (shareId < 0L) {
                            Logger.e(TextFormatter.concatNumber("分享渠道包签名中的分享Id异常: ", shareId));
                        } else {
                            Logger.i(TextFormatter.concatNumber("当前用户是新用户，分享人Id: ", shareId));
                            ((MainApi) apiHost.getModel()).upLoadShareInfo(shareId, new ShareInfoCallBack(apiHost, shareId));
                        }
                    }
                }
                // Set on every 3044, including repeats that skip the startup block.
                initialized = true;
                // A network-error dialog left over from a 3064 is dismissed with a success toast.
                if (errorDialog != null && errorDialog.isShowing()) {
                    AnalyticsHelper.toast(getString(R.string.str_operation_success));
                    errorDialog.dismiss();
                }
                break;
            }
            case 3064: {
                Logger.i("收到服务异常的消息");
                // Also set on failure, so initialized does not mean startup succeeded.
                initialized = true;
                // The dialog is built once and reused. A later 3064 shows it again if it is
                // hidden, or only shows a failure toast if it is already visible.
                if (errorDialog == null) {
                    errorDialog = new ErrorDialog(this);
                    String title = getString(R.string.str_common_tip);
                    String content = getString(R.string.str_net_error);
                    String confirm = getString(R.string.str_retry);
                    String cancel = getString(R.string.str_exit);
                    // The title is hidden when its string resource is empty.
                    errorDialog.titleText.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
                    errorDialog.titleText.setText(title);
                    errorDialog.contentText.setText(content);
                    errorDialog.confirmText.setText(confirm);
                    errorDialog.cancelText.setText(cancel);
                    errorDialog.showPopupWindow();
                    errorDialog.showButtons(true);
                    errorDialog.listener = new ErrorDialogListener(this);
                } else {
                    errorDialog.showButtons(true);
                    if (errorDialog.isShowing()) {
                        AnalyticsHelper.toast(getString(R.string.str_operation_failed));
                    } else {
                        errorDialog.showPopupWindow();
                    }
                }
                break;
            }
            case 120: {
                Logger.i("收到退出APP的消息");
                AppHelper.exitApp();
                break;
            }
            case 3008: {
                // message.data must be an Intent. A missing CODE extra gives -1.
                int code = ((Intent) message.data).getIntExtra("CODE", -1);
                String msg = ((Intent) message.data).getStringExtra("MSG");
                String exception = ((Intent) message.data).getStringExtra("EXCPTION");
                AnalyticsHelper.toast(getString(R.string.str_vpn_speed_error));
                Logger.e("收到VPN模块发出异常消息" + " code: " + code + " msg: " + msg + " exception: " + exception);
                // Posted as a normal event here, while the sign-in and permission paths post 3016
                // sticky.
                AnalyticsHelper.postEvent(new EventMessage<>(3016));
                break;
            }
            case 3065: {
                if (guideAdapter != null) {
                    // The badge is changed only when a notice tab exists and its index is within
                    // guideAdapter.getData(). message.data must be a Boolean.
                    if (noticeIndex != -1 && noticeIndex < guideAdapter.getData().size()) {
                        guideAdapter.getViewByPosition(noticeIndex, R.id.home_iv_notice).setVisibility((Boolean) message.data ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            }
            case 3012: {
                Logger.i("收到用户信息变更，重新初始化VPN");
                // Closes any open gateway connection first, then asks OwnerVpnManagerService to
                // act on status 5004, then posts 10001.
                if (Prisazo.isGatewayConnect()) {
                    Prisazo.gatewayClose();
                }
                Intent intent = new Intent(this, OwnerVpnManagerService.class);
                intent.putExtra("KEY_VPN_STATUS", 5004);
                startService(intent);
                AnalyticsHelper.postEvent(new EventMessage<>(10001));
                break;
            }
            case 3051: {
                Logger.i("收到刷新用户信息的消息");
                // message.data must be an Integer. It is passed to UserInfoCallBack as the request
                // code.
                int code = (int) message.data;
                ApiHost apiHost = (ApiHost) presenter;
                if (apiHost.isViewAttached()) {
                    ((MainApi) apiHost.getModel()).getUserInfo(new UserInfoCallBack(apiHost, code));
                }
                break;
            }
            case 3011: {
                Logger.i("收到VPN长链接断开的消息");
                // Posts 3051 with 1, the value the 3051 branch hands to UserInfoCallBack.
                AnalyticsHelper.postEvent(new EventMessage<>(3051, Integer.valueOf(1)));
                break;
            }
            case 3050: {
                Logger.i("收到用户关闭VPN通知，判定是否打开满意度调查");
                // Waits 1.5 s before running VpnPrepareTask.
                MainHandler.handler.postDelayed(new VpnPrepareTask(this), 1500L);
                break;
            }
            case 3049: {
                Logger.i("收到支付失败重传的消息");
                UploadGpBean bean = (UploadGpBean) message.data;
                // Retries the payment upload after 7 s.
                MainHandler.handler.postDelayed(new UploadGpTask(bean),7000L);
                break;
            }
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage message) {
        super.onReceiveStickyEvent(message);
        // 3044 is posted sticky. A screen made after the post gets it only here, during its
        // onCreate: it is handled once the screen is up, unless onReceiveEvent already had it.
        if (message.code == 3044) {
            // Posting delays the replay until after the current call returns. The null check skips
            // it when onReceiveEvent already handled 3044 and created messageReceiver.
            MainHandler.handler.post(() -> {
                if (messageReceiver == null) {
                    onReceiveEvent(message);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with RESULT_OK counts as granted. Every other result or request code
        // takes the denial path and posts sticky 3016.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            AnalyticsHelper.reportEvent("MK_VPN_PERMISSION", "1", "", "", "");
            Logger.i("VPN授权成功");
            // The selected region is posted before the VPN is started with that same region.
            AnalyticsHelper.postEvent(new EventMessage<>(3066, AppState.selectedRegion));
            VpnController.startVpn(this, AppState.selectedRegion);
        } else {
            AnalyticsHelper.reportEvent("MK_VPN_PERMISSION", "2", "", "", "");
            Logger.i("VPN授权失败，用户取消授权");
            AnalyticsHelper.reportEventSticky(new EventMessage<>(3016));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All steps share one try block, so an exception in any step skips the ones after it and
        // is only logged.
        try {
            AnalyticsHelper.unregister(this);
            ContextHolder.stopService(OwnerVpnManagerService.class);
            Intent intent = new Intent(MainActivity.this, OwnerTimeService.class);
            // Sends the time service a start with this extra before stopping it.
            intent.putExtra("KEY_START_TIME_MILLS", 1);
            startService(intent);
            ContextHolder.stopService(OwnerTimeService.class);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


}
