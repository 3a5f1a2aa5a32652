/*
 * Runs in the background to prepare and drive the VPN: when created, it requests entrance data
 * from the server and stores the sharks, current air line and price table in BoosterPrefs. It also
 * builds the user info and, if that checks out, initializes the VPN module, queries trial info and
 * reports startup. Outside callers send commands as start intents carrying an int under
 * KEY_VPN_STATUS, which are dispatched to the connect, disconnect, init-VPN or init-service paths.
 * Connecting builds a pipe-separated package list, asks the server for a session, keeps it in
 * AppState.session and starts MKVpnService with it. A local broadcast receiver turns VPN status
 * notices into event-bus messages and saves the open or closed state with the process id.
 */
package com.ss.booster.service;

import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import app.boost.prefs.BoosterPrefs;
import app.boost.core.AppSingleton;
import app.event.EventMessage;
import app.state.AppState;
import app.booster.core.notification.NotificationHelper;
import app.init.StatusPostTask;
import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import app.ui.activity.MainHandler;
import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import app.gateway.GatewayConnectTask;
import app.applist.AppListManager;
import app.base.common.util.AppHelper;
import core.vpn.base.helper.utils.CommonUtils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.mk.booster.pro.R;

import com.zendevex.lib.vpn.bean.CurAirLineBean;
import com.zendevex.lib.vpn.bean.SessionBean;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.zendevex.lib.vpn.service.MKVpnService;
import com.ss.booster.App;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.http.HttpCode;
import com.ss.booster.model.EntranceBean;
import com.ss.booster.model.SelectAppTimeBean;
import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.model.TrialInfoBean;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.login.SignInActivity;

import prisazo.Prisazo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * Not bindable, since onBind returns null; all work arrives through onCreate and start intents,
 * and START_STICKY lets the system restart it with a null intent.
 */
public class OwnerVpnManagerService extends Service {


    /**
     * Intent extra holding one of the CODE_ values; a missing extra reads as 0, which matches no
     * case and does nothing.
     */
    public static final String KEY_VPN_STATUS = "KEY_VPN_STATUS";
    /**
     * String extra read by startConnectVpn: "1" proxies the speed-app list, and any other value
     * proxies the keys of AppState.appTimeSelections.
     */
    public static final String KEY_VPN_TYPE = "KEY_VPN_TYPE";
    /**
     * 连接VPN
     */
    public static final int CODE_CONNECT_VPN = 5003;
    /**
     * 断开VPN
     */
    public static final int CODE_DISCONNECT_VPN = 5002;
    /**
     * 初始化VPN
     */
    public static final int CODE_INIT_VPN = 5004;
    /**
     * 初始化Service
     */
    public static final int CODE_INIT_SERVICE = 5005;
    /**
     * 加速代理开启
     */
    public static final int SP_PROXY_OPEN_STATE = 1;
    /**
     * 加速代理关闭
     */
    public static final int SP_PROXY_CLOSE_STATE = 2;

    /**
     * Stays null until registerBroadCast runs; once set, it stops a second initService call from
     * registering a duplicate receiver.
     */
    private LocalBroadcastReceiver mLocalReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("VpnManagerService 创建");
        // initService can run again later through CODE_INIT_SERVICE; each run refetches the
        // entrance data, but the receiver is registered only once.
        initService();
    }


    private void initService() {
        // The request in initData is asynchronous, so the receiver is registered right away and
        // does not wait for the server reply.
        Logger.info("VpnManagerService 初始化");
        //加载初始化信息
        initData();
        // 注册通知
        registerBroadCast();
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registration actually happened, because a null receiver was never
        // registered.
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        } else {
            Logger.info("解绑广播为空");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleMessageFromOutSide(intent);
        // A sticky restart redelivers a null intent, which handleMessageFromOutSide ignores.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 处理外界发过来的消息
     */
    private void handleMessageFromOutSide(Intent intent) {
        // Null comes from a sticky restart by the system; there is no command to run.
        if (intent == null) {
            return;
        }
        int code = intent.getIntExtra(KEY_VPN_STATUS, 0);
        switch (code) {
            case CODE_DISCONNECT_VPN:
                disconnectVpn();
                break;
            case CODE_CONNECT_VPN:
                startConnectVpn(intent);
                break;
            case CODE_INIT_VPN:
                // Uses the user info kept by VpnController together with the stored sharks;
                // initVpnModule calls toString on the user info, so a null result throws.
                UserInfoBean userInfo = VpnController.getUserInfo();
                Objects.requireNonNull(BoosterPrefs.getInstance());
                String sharks = BoosterPrefs.kv.getString("SP_NODE_SHARKS", "");
                initVpnModule(userInfo, sharks);
                break;
            case CODE_INIT_SERVICE:
                initService();
                break;
        }
    }


    private void handleVpnBiz(UserInfoBean userInfo, int toLoginPage, String sharks) {
        // The server flags a reinstall with 1; login state 2 is saved, the sign-in page opens, and
        // none of the four steps below run.
        if (toLoginPage == 1) { //APP 卸载重装
            Logger.error("卸载重装后服务存在信息，跳转到登陆页面");
            CommonUtils.setLoginState(this, 2);
            Intent login = new Intent(this, SignInActivity.class);
            login.putExtra("INTENT_LOGIN_STATUS", 2);
            AppHelper.startActivity(login);
            return;
        }
        // The steps run in order, but steps 2 and 3 only start asynchronous requests, so the
        // sticky event 3044 is posted before their replies arrive.
        Logger.info("用户信息正确，开始初始化VPN模块");
        //步骤1
        initVpnModule(userInfo, sharks);

        //步骤2
        queryTrialInfo();

        //步骤3
        uploadStartUp();

        //步骤4
        CommonUtils.postStickyEvent(new EventMessage<>(3044));
    }

    /**
     * 初始化Vpn模块
     *
     * @param userInfo
     */
    private void initVpnModule(UserInfoBean userInfo, String sharks) {
        Logger.info("初始化VPN模块，信息打印: " + userInfo.toString());
        // An empty argument falls back to the saved sharks; if those are empty too, the empty
        // string is passed on to the VPN module.
        if (TextUtils.isEmpty(sharks)) {
            Objects.requireNonNull(BoosterPrefs.getInstance());
            sharks = BoosterPrefs.kv.getString("SP_NODE_SHARKS", "");
        }

        String xdid = userInfo.getXdid();
        int mid = userInfo.getMid();
        int aid = userInfo.getAid();
        int uid = userInfo.getUid();
        // Integer.parseInt("7") gives the int 7, which is passed with the device id and pay mode.
        CommonUtils.initVpnModule(mid, xdid, Integer.parseInt("7"), AppHelper.getDeviceId(), VpnConfig.payMode, aid, uid, sharks);
        // The gateway task runs on its own thread and is not waited for, so the steps below go
        // ahead at once.
        new Thread(new GatewayConnectTask(App.instance)).start();
        AppState.trialFlag = true;
        // 加载已安装App列表
        try {
            // A failure while loading the app list is only logged, so VPN initialization still
            // counts as done.
            AppListManager.getInstance().loadApps(App.instance);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("初始化App列表异常: " + e.getMessage());
        }
    }

    /**
     * 查询新人卡信息
     */
    private void queryTrialInfo() {
        // After either callback AppState.trialInfo is non-null: errors and null replies both leave
        // an empty TrialInfoBean.
        ApiHelper.getTrialInfo(new HttpCallBack<TrialInfoBean>() {
            @Override
            public void onError(String error) {
                //空实现对象
                AppState.trialInfo = new TrialInfoBean();
            }

            @Override
            public void onSuccess(TrialInfoBean trialInfoBean) {
                if (trialInfoBean != null) {
                    AppState.trialInfo = trialInfoBean;
                } else {
                    AppState.trialInfo = new TrialInfoBean();
                }
            }
        });
    }

    /**
     * 上报app 启动API
     */
    private void uploadStartUp() {
        // The result is only logged; a failure changes no state.
        ApiHelper.startUp(new HttpCallBack<BaseBean>() {
            @Override
            public void onError(String error) {
                Logger.error("上报启动失败: " + error);
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                Logger.info("上报启动成功: " + baseBean.toString());
            }
        });
    }

    /**
     * 请求初始化信息，保存sharks、航线、用户信息和价格表
     */
    private void initData() {

        // Inside the success callback the sharks are saved first, so the stored value is already
        // in place when initUserData leads to initVpnModule.
        ApiHelper.init(new HttpCallBack<EntranceBean>() {

            @Override
            public void onError(String error) {
                // A failure does not retry the init request; StatusPostTask is posted on the main
                // handler after 800 ms.
                Logger.error("初始化信息失败: " + error);
                //失败后延迟800毫秒执行
                MainHandler.handler.postDelayed(StatusPostTask.INSTANCE, 800L);
            }

            @Override
            public void onSuccess(EntranceBean entranceBean) {
                // The air line and user data are handled before the price table, so handleVpnBiz
                // runs before SP_ALL_PRICE is updated.
                Logger.info("初始化信息成功: " + entranceBean.toString());
                //保存会话信息
                initSharks(entranceBean.getSharks());

                //Step2 :: 更新当前航线
                initAirLine(entranceBean.getCurAirLine());

                //Step3 :: 保存用户信息
                initUserData(entranceBean);

                // Stored last; on a missing price list the previous stored value stays.
                initPriceData(entranceBean.getItemInfo());
            }
        });


    }

    /**
     * @param priceData 保存并初始化价格表信息
     */
    private void initPriceData(JsonElement priceData) {
        // A missing field and an explicit JSON null are both skipped, and the earlier saved price
        // table stays.
        if (priceData == null || priceData instanceof JsonNull) {
            return;
        }
        // Wraps the raw price data in an OK BaseBean envelope with the current time, so the saved
        // string has the same shape as a normal API response.
        BaseBean baseBean = new BaseBean();
        baseBean.setCode(HttpCode.STATUS_HTTP_RESPONSE_OK);
        baseBean.setMsg("success");
        baseBean.setTime(System.currentTimeMillis());
        baseBean.setData(priceData);


        BoosterPrefs prefs = BoosterPrefs.getInstance();
        String priceJson = AppStateUtils.toJson(baseBean);
        Objects.requireNonNull(prefs);
        BoosterPrefs.kv.putString("SP_ALL_PRICE", priceJson);
    }

    /**
     * @param entranceBean 初始化用户信息
     */
    private void initUserData(EntranceBean entranceBean) {
        // Without client data, nothing is saved and the VPN module is not initialized.
        if (entranceBean.getClientData() == null) {
            return;
        }
        EntranceBean.ClientData clientData = entranceBean.getClientData();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setAid(clientData.getAid());
        userInfoBean.setAvatar(clientData.getAvatar());
        userInfoBean.setEmail(clientData.getEmail());
        userInfoBean.setMid(clientData.getMid());
        userInfoBean.setNickName(clientData.getNickName());
        userInfoBean.setPshareCode(clientData.getPshareCode());
        userInfoBean.setPuid(clientData.getPuid());
        userInfoBean.setToken(clientData.getToken());
        userInfoBean.setUid(clientData.getUid());
        userInfoBean.setUtoken(clientData.getUtoken());
        userInfoBean.setXdid(clientData.getXdid());
        userInfoBean.setNewUser(entranceBean.isNewUser());
        userInfoBean.setServerTimestamp(entranceBean.getServerTimestamp());


        // A missing VIP status returns before saveDeviceToken and handleVpnBiz, so the bean built
        // above is dropped and the VPN is not initialized.
        if (entranceBean.getVipStatus() == null) {
            return;
        }
        EntranceBean.VipStatus vipStatus = entranceBean.getVipStatus();

        // The user info is complete only from here, and only this complete bean is saved and
        // passed on.
        userInfoBean.setIsvip(vipStatus.getIsvip());
        userInfoBean.setVipExpire(vipStatus.getVipExpire());
        userInfoBean.setVipExpireTimestamp(vipStatus.getVipExpireTimestamp());
        userInfoBean.setVipStatus(vipStatus.getVipStatus());
        //Step:3 保存token信息
        VpnController.saveDeviceToken(userInfoBean);
        //Step:4 判断用户信息是否合理
        handleVpnBiz(userInfoBean, entranceBean.getToLoginPage(), entranceBean.getSharks());
    }

    /**
     * @param sharks 保存sharks
     */
    private void initSharks(String sharks) {
        // Overwrites the previous sharks; initVpnModule later reads this key when it gets no
        // sharks of its own.
        Objects.requireNonNull(BoosterPrefs.getInstance());
        BoosterPrefs.kv.putString("SP_NODE_SHARKS", sharks);
    }

    /**
     * 初始化当前航线
     *
     * @param curAirLineBean 当前航线
     */
    private void initAirLine(CurAirLineBean curAirLineBean) {
        // Saves the air line from the entrance reply; a successful connect later replaces it with
        // the session's air line.
        BoosterPrefs.getInstance().saveCurAirLine(curAirLineBean);
    }

    /**
     * 注册本地广播
     */
    private void registerBroadCast() {
        // Guard that makes repeated initService calls register the receiver only once.
        if (mLocalReceiver != null) {
            return;
        }
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The same action string is checked again in LocalBroadcastReceiver.onReceive.
        intentFilter.addAction("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);
    }

    /**
     * 断开连接
     */
    private void disconnectVpn() {
        Logger.info("断开Vpn");
        // The session is cleared before the VPN service stops, so readers of AppState.session see
        // no session from this point.
        AppState.session = null;

        CommonUtils.stopVpnService(this);

    }

    /**
     * 开始VPN连接
     */
    private void startConnectVpn(Intent startParam) {
        String speedType = startParam.getStringExtra(KEY_VPN_TYPE);
        Logger.info("连接Vpn，当前VPN类型: " + speedType + "  是否为穿透模式：" + (BoosterPrefs.getInstance().isSuperModeEnabled()));
        // A missing type returns after logging, before any timestamps change.
        if (speedType == null) {
            return;
        }
        // For type "2" endTime is set only if it is not yet positive; every other type resets
        // startTime.
        if (speedType.equals("2")) {
            if (AppState.endTime <= 0) {
                AppState.endTime = System.currentTimeMillis();
            }
        } else {
            AppState.startTime = System.currentTimeMillis();
        }

        StringBuilder proxyStr = new StringBuilder();
        ArrayList<String> appPackage = new ArrayList<>();
        // For example, speed apps a and b give "a|b|", with a trailing pipe; appPackage stays
        // empty, so this path ends with isAppVpn false.
        if (speedType.equals("1")) {
            ArrayList<SpeedAppInfoBean> speedAppInfoBeen = CommonUtils.loadSpeedApps(this, true);
            for (SpeedAppInfoBean bean : speedAppInfoBeen) {
                proxyStr.append(bean.getPackageName()).append("|");
            }

        } else {
            // Each selected app key goes both into appPackage and into the pipe-separated proxy
            // string.
            Map<String, SelectAppTimeBean> appTimeSelections = AppState.appTimeSelections;

            for (Map.Entry<String, SelectAppTimeBean> item : appTimeSelections.entrySet()) {
                appPackage.add(item.getKey());
                proxyStr.append(item.getKey()).append("|");
            }
        }

        //应用加速进行单独处理
        if (!appPackage.isEmpty()) {
            //Step1 清空数据
            AppListManager clearManager = AppListManager.getInstance();
            // Replaces the shared package list under the manager's monitor: first it is cleared,
            // then it is refilled and duplicates are skipped.
            synchronized (clearManager) {
                clearManager.packageNames.clear();
            }
            //Step2 添加进去
            AppListManager addManager = AppListManager.getInstance();
            synchronized (addManager) {
                for (String pkgName : appPackage) {
                    // Entering the same monitor again is allowed because Java intrinsic locks are
                    // reentrant.
                    synchronized (addManager) {
                        if (!addManager.packageNames.contains(pkgName)) {
                            addManager.packageNames.add(pkgName);
                        }
                    }
                }
            }
            VpnConst.isAppVpn = true;
        } else {
            // Type "2" with no selected apps returns without a request and posts no event, so the
            // switch is not reset here.
            if (speedType.equals("2")) {
                return;
            }
            VpnConst.isAppVpn = false;
        }

        String proxyPackageStr = proxyStr.toString();
        // Super mode gives model 2 and otherwise 1; the same value also fills a tunMode of 0 from
        // the server.
        int proxyModel = BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1;

        // Any request error posts 3016, which resets the connect switch.
        ApiHelper.getBigAirList(speedType, proxyModel, proxyPackageStr, new HttpCallBack<SessionBean>() {
            @Override
            public void onError(String error) {
                Logger.error(error);
                CommonUtils.postEvent(new EventMessage<>(3016));
            }

            @Override
            public void onSuccess(SessionBean sessionBean) {
                // An empty session id shows an error toast, resets the switch (3016) and leaves
                // AppState.session as it was.
                if (!TextUtils.isEmpty(sessionBean.getSessionId())) {
                    //Step:1 更新状态
                    int tunMode = sessionBean.getTunMode() == 0 ? proxyModel : sessionBean.getTunMode();
                    // For example, a server tunMode of 0 with super mode on becomes 2.
                    sessionBean.setTunMode(tunMode);
                    // The session is stored before MKVpnService starts, so it stays set even if
                    // the start below throws.
                    AppState.session = sessionBean;
                    BoosterPrefs.getInstance().saveCurAirLine(sessionBean.getCurAirLine());

                    //Step:2 通知MKVpnService 服务开启
                    try {
                        Intent intent = new Intent(OwnerVpnManagerService.this, MKVpnService.class);
                        // Turn code 1001 together with the session serialized to JSON tell
                        // MKVpnService to start with this session.
                        intent.putExtra("INTENT_VPN_TURN", 1001);
                        intent.putExtra("INTENT_VPN_START_SESSION_BEAN", CommonUtils.toSessionJson(sessionBean));
                        OwnerVpnManagerService.this.startService(intent);
                    } catch (Exception e) {
                        // A start failure posts 3016 but leaves AppState.session set.
                        e.printStackTrace();
                        CommonUtils.postEvent(new EventMessage<>(3016));
                    }

                } else {
                    CommonUtils.showToast(getString(R.string.to_connect_error));
                    CommonUtils.postEvent(new EventMessage<>(3016));

                }

            }
        });
    }

    /**
     * Static and holds no reference to the service; it works through the passed context and
     * App.instance.
     */
    public static class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "divesttrump.parrotsnooptesting.EVENT_NOTIFY")) {
                // A missing TYPE reads as -1 and matches no case.
                int type = intent.getIntExtra("TYPE", -1);
                switch (type) {
                    case 2:
                        // Types 2 and 6 only forward the intent on the event bus as 3004 and 3008.
                        CommonUtils.postEvent(new EventMessage<>(3004, intent));
                        break;
                    case 6:
                        CommonUtils.postEvent(new EventMessage<>(3008, intent));
                        break;

                    case 7:
                        // Type 7 posts a sticky reset and shows a disconnect notification with a
                        // reconnect text.
                        CommonUtils.postStickyEvent(new EventMessage<>(3016));
                        NotificationHelper.getInstance(App.instance).showNotification(context.getString(R.string.str_disconnect), context.getString(R.string.str_reconnect), true);
                        break;
                    case 4:
                        //VPN连接成功
                        Logger.info("VPN 打开了");
                        Objects.requireNonNull(AppSingleton.getInstance());
                        // The gateway is told the VPN is up before the selection check, so it is
                        // reported as 1 even when 3016 is posted below.
                        Prisazo.gatewayVpnState(1);
                        if (AppState.selectedRegion.equals("2") && AppState.appTimeSelections.entrySet().size() <= 0) {
                            CommonUtils.postEvent(new EventMessage<>(3016));
                        } else {
                            //写进本地
                            BoosterPrefs openPrefs = BoosterPrefs.getInstance();
                            // The stored value is "1_" plus the pid, for example "1_1234"; its
                            // prefix matches SP_PROXY_OPEN_STATE.
                            String openState = "1_" + android.os.Process.myPid();
                            Objects.requireNonNull(openPrefs);
                            BoosterPrefs.kv.putString("SP_PROXY_SHUTDOWN", openState);
                            //连接成功之后将sessionId 保存一下
                            AppState.currentNotice = intent.getStringExtra("sessionid");
                            CommonUtils.postStickyEvent(new EventMessage<>(3006, intent));
                        }

                        break;
                    case 5:
                        //VPN连接断开
                        Logger.info("VPN 关闭了");
                        Prisazo.gatewayVpnState(0);
                        //本地保存
                        BoosterPrefs closePrefs = BoosterPrefs.getInstance();
                        // The stored value is "2_" plus the pid, for example "2_1234"; its prefix
                        // matches SP_PROXY_CLOSE_STATE.
                        String closeState = "2_" + android.os.Process.myPid();
                        Objects.requireNonNull(closePrefs);
                        BoosterPrefs.kv.putString("SP_PROXY_SHUTDOWN", closeState);
                        CommonUtils.postEvent(new EventMessage<>(3007, intent));
                        break;
                    case 10:
                        Logger.info("长连接登陆成功");
                        // After the long connection logs in, state 1 is sent again only while the
                        // VPN is running; otherwise nothing is reported.
                        if (VpnConst.isVpning) {
                            Prisazo.gatewayVpnState(1);
                        }
                        break;
                    case 9:
                        Logger.info("与服务的长链接已经断开了");
                        // A dropped long connection is only forwarded as 3011; the gateway state
                        // is left as it was.
                        CommonUtils.postEvent(new EventMessage<>(3011, intent));
                        break;

                }
            }
        }
    }
}
