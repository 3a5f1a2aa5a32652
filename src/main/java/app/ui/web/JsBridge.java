/*
 * Exposes a JavaScript interface through which the page calls callAndroid with a string action
 * code and a raw string parameter, often JSON. callAndroid hands each code to a handler. Handlers
 * read local state or call ApiHelper, and most reply by calling a named page function through
 * quickCallJs, with JSON or an empty string. Work that touches views, the WebView or dialogs is
 * posted to the main thread through mDeliver. Payment runs on a static billing client that
 * initGooglePay creates and stores in PurchaseUploader.billingClient; handlePrePay and
 * purchasesUpdated then use it. The host must call setToolBar, setFrom and setPushId before the
 * codes that read those fields arrive.
 */
package app.ui.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsHelper;
import app.base.common.util.AppHelper;
import app.boost.prefs.BoosterPrefs;
import app.boost.core.AppSingleton;
import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import app.event.EventMessage;
import app.ui.popup.action.DialogManager;
import app.billing.purchase.AcknowledgeCallback;
import app.billing.purchase.ConnectionListener;
import app.billing.purchase.ConsumeCallback;
import app.booster.core.feature.pay.ResponseCodeListener;
import app.billing.purchase.PurchaseFlow;
import app.billing.purchase.PurchaseUploader;
import app.device.RandomConfig;
import app.state.AppState;
import app.ui.activity.AppStateUtils;
import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import com.blankj.utilcode.util.ActivityUtils;
import app.executor.ExecutorHolder;
import app.gateway.SpeedTestCallback;
import app.gateway.SpeedTestTask;
import app.web.bridge.SpeedTestJsBridge;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.google.gson.stream.JsonToken;
import billing.client.internal.AcknowledgeCall;
import billing.client.internal.TokenRequest;
import app.lib.billing.client.AcknowledgeTimeoutTask;
import billing.client.internal.ClientReadyCheck;
import billing.client.internal.BillingClientImpl;
import billing.client.internal.BillingResult;
import billing.client.internal.BillingResults;
import billing.client.internal.BillingServiceConnection;
import billing.client.internal.BillingBroadcastManager;
import billing.client.internal.ConsumeCallable;
import billing.client.internal.TokenWrapper;
import billing.client.internal.ConsumeTimeoutTask;
import billing.client.internal.PurchasesListener;
import billing.client.internal.PurchasesUpdatedReceiver;
import billing.client.internal.SkuDetailsQuery;
import billing.client.internal.SkuDetailsTimeoutTask;
import app.lib.billing.client.SkuEntry;

import cn.mk.booster.pro.R;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zza;
import com.just.agentweb.AgentWeb;
import com.zendevex.lib.vpn.bean.CurAirLineBean;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.FeedBackBean;
import com.ss.booster.model.GooglePayBean;
import com.ss.booster.model.SpeedConfigBean;
import com.ss.booster.model.SpeedUploadBean;
import com.ss.booster.model.UnBindEmailBean;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.model.WebConfigBean;
import com.ss.booster.model.WebHistoryBean;
import com.ss.booster.model.WebOrderBean;
import com.ss.booster.model.WebPrePayBean;
import com.ss.booster.model.WebReportBean;
import com.ss.booster.model.WebSpeedBean;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.mine.MineFragment;
import com.ss.booster.ui.proxy.fragment.ProxyGlobalFragment;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;
import com.ss.booster.ui.user.UserInfoActivity;

import prisazo.Prisazo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.json.JSONObject;

/** H5 通信 适配类 */
public class JsBridge {

  /**
   * Result code that setResultAndCall hands to setResult, so the activity that opened this page
   * receives 4103 when it closes.
   */
  public static final int RESULT_CODE = 4103;

  private final AgentWeb mAgentWeb;
  /**
   * Handler bound to the main looper. JavascriptInterface methods run on a WebView binder thread,
   * not the UI thread, so handlers that touch the WebView, the toolbar or dialogs post their work
   * through this handler.
   */
  private final Handler mDeliver = new Handler(Looper.getMainLooper());
  /**
   * Code "3" sets this to true, and codes "4" and "-1" set it to false. The host reads it through
   * getCallH5ControlBack.
   */
  private boolean mControlBackByH5 = false; // 菜单控制是否由H5来控制;
  private final Activity mActivity;
  private Toolbar mToolBar;
  /**
   * Both values are read only by handleSessionId. mFrom starts as "" and setFrom turns null into
   * "". mPushId can be set to null; TextUtils.isEmpty treats null as empty.
   */
  private String mFrom = "";
  private String mPushId = "";

  public JsBridge(AgentWeb agentWeb, Activity activity) {
    this.mAgentWeb = agentWeb;
    this.mActivity = activity;
  }

  /**
   * Called by the page with an action code and its parameter. Unknown codes are logged and
   * otherwise ignored. A null action throws NullPointerException, because a Java switch on a null
   * String throws. Handlers that parse param as JSON expect the page to send a matching object.
   */
  @JavascriptInterface
  public void callAndroid(final String action, final String param) {
    Logger.debug("收到H5的CallAndroid通信，Code：" + action);

    switch (action) {

      // 工具栏配置
      case "6":
        handleToolBarEnable(param);
        break;

      // 菜单控制交由H5主导
      case "3":
        handleH5Control(true);
        break;

      // 关闭页面
      case "0":
        handleH5Finish();
        break;

      // 控制交由原生主导
      case "4":
        handleH5Control(false);
        break;

      // 返回H5页面的上一级
      case "1":
        handleH5Back();
        break;

      // 拦截Code为Toast: 提示框应该以原生显示, 交由原生控制显示;
      case "-1":
        // Native control of the back key is restored before the toast is shown.
        handleH5Control(false);
        handleShowToast(param);
        break;

      // 拉取用户信息
      case "1001":
        handleUserInfo();
        break;

      // 拉取设备信息
      case "5":
        handleDeviceInfo();
        break;

      // 拉取页面SessionId
      case "2":
        handleSessionId();
        break;

      // 菜单是否已处理完毕:
      case "7":
        handleOnBackPress();
        break;

      // 拉取支付配置
      case "9":
        handleDataConfig();
        break;

      // 开始下单支付
      case "2002":
        handlePrePay(param);
        break;

      // 获取订单支付状态
      case "2003":
        handlePayOrderStatus(param);
        break;

      // 拉取支付记录
      case "2004":
        handlePayHistory(param);
        break;

      // 全量拉取支付价格套餐
      case "2001":
        handlePayPrice();
        break;

      // 支付成功
      case "2005":
        handlePaySuccess();
        break;

      // 原生直连配置
      case "3002":
        handlePenetrationDialog();
        break;

      // 上报授权成功后H5的Token
      case "4001":
        handleGrantSuccess(param);
        break;

      // 埋点上报
      case "5001":
        handleBuryPoint(param);
        break;

      // 重置绑定邮箱
      case "6001":
        handleBindEmail(param);
        break;

      case "10":
        handleAreaInfo();
        break;

      case "8":
         handleShareDialog(param);
        break;

      case "11":
        handleOpenSystemBrowser(param);
        break;

      case "7001":
        handleIdleSpeed();
        break;

      case "3001": // 跳转指定页面
        handleJumpActivity(param);
        break;

      case "8001": // 开始测速
        handleStartSpeedTest();
        break;

      case "30":
        handleFeedBack(param);
        break;
      case "5002":
        handleFbBuryPoint(param);
        break;

      case "8002": // 停止测速
        handleStopSpeedTest();
        break;
      case "8003": // 获取当前线路
        handleCurAirLine();
        break;
      case "8004": // 设置线路
        handleChooseAirLine(param);
        break;

      default:
        Logger.debug("无效通信，Code: " + action + " / Msg: " + param);
        break;
    }
  }

  /** 重置是否由H5控制 */
  private void handleH5Control(boolean isH5Control) {
    mControlBackByH5 = isH5Control;
  }

  /** 是否处理完毕 */
  public void handleOnBackPress() {
    // AgentWeb.back() returns whether the web view stepped back in its history. The page receives
    // "0" when it did and "1" when there was nothing to go back to. Both the call and the reply
    // run on the main thread.
    mDeliver.post(() -> {
      boolean back = mAgentWeb.back();
      quickCallJs("getBackPress", back ? "0" : "1");
    });
  }

  /** H5返回 */
  private void handleH5Back() {
    // Same step back as handleOnBackPress, but the page gets no reply.
    mDeliver.post(mAgentWeb::back);
  }

  /** 菜单是否被B重置 */
  public boolean getCallH5ControlBack() {
    // Used by the host to decide whether the back key goes to the page, after codes 3, 4 or -1
    // have set the flag.
    return mControlBackByH5;
  }

  private void handleH5Finish() {
      // When this activity is the only one in ActivityUtils' list, AnalyticsHelper.restartMain
      // runs before it closes through AppHelper.finishActivity. Otherwise the activity simply
      // finishes. This method is not posted to mDeliver.
      if (ActivityUtils.getActivityList().size() == 1) {
        AnalyticsHelper.restartMain(mActivity);
        AppHelper.finishActivity(mActivity);
      } else {
        mActivity.finish();
      }
  }

  /** 授权登录 */
  public void handleAuthReplay() {
    // Public hook for the host. It calls the page's handleAuthReplay with empty content.
    quickCallJs("handleAuthReplay", "");
  }

  /** Toast通信 */
  private void handleShowToast(String showToast) {
    mDeliver.post(() -> AnalyticsHelper.showToast(showToast));
  }

  /** 工具栏显隐控制 */
  private void handleToolBarEnable(String visible) {
    // "0" shows the toolbar, and any other value, null included, hides it. mToolBar must already
    // be set through setToolBar when code "6" arrives.
    mDeliver.post(() -> {
      if ("0".equals(visible)) {
        mToolBar.setVisibility(View.VISIBLE);
      } else {
        mToolBar.setVisibility(View.GONE);
      }
    });
  }

  /** 拉取用户信息 */
  public void handleUserInfo() {
    // Sends the stored user as JSON, or an empty string when no user is stored.
    UserInfoBean userInfo = VpnController.getUserInfo();
    if (userInfo != null) {
      quickCallJs("getUserInfoCallBack", AppStateUtils.toJson(userInfo));
    } else {
      quickCallJs("getUserInfoCallBack", "");
    }
  }

  /** 拉取设备信息 */
  private void handleDeviceInfo() {
    // The values appId "7" and source "2" are fixed. When no user is stored, mid, aid and uid fall
    // back to 0 and utoken and token to "", so the JSON always carries every key. The 16 is only
    // the map's initial capacity.
    HashMap<String, Object> deviceMap = new HashMap<>(16);
    UserInfoBean userInfo = VpnController.getUserInfo();
    deviceMap.put("appId", "7");
    deviceMap.put("channelId", VpnConfig.payMode);
    deviceMap.put("versionCode", AppHelper.getVersionCode());
    deviceMap.put("source", "2");
    deviceMap.put("language", ContextHolder.getLocale().toString());
    deviceMap.put("mid", userInfo != null ? userInfo.getMid() : 0);
    deviceMap.put("utoken", userInfo != null ? userInfo.getUtoken() : "");
    deviceMap.put("token", userInfo != null ? userInfo.getToken() : "");
    deviceMap.put("aid", userInfo != null ? userInfo.getAid() : 0);
    deviceMap.put("uid", userInfo != null ? userInfo.getUid() : 0);
    deviceMap.put("androidVersion", Build.VERSION.SDK_INT);
    quickCallJs("getDeviceInfoCallBack", AppStateUtils.toJson(deviceMap));
  }

  /** 显示分享弹窗 */
  public void handleShareDialog(String param) {
    // param must be a decimal integer. A non-numeric value throws NumberFormatException inside the
    // posted runnable, on the main thread.
    mDeliver.post(() -> DialogManager.getInstance().showShareDialog(mActivity, Integer.parseInt(param)));
  }

  /** 拉取页面SessionId */
  private void handleSessionId() {
    // Builds "aid_uid_millis_pushId", or "-1" when no user is stored. The page code comes from
    // matching mFrom against simple class names: MainActivity 301, ProxyGlobalFragment 302,
    // ProxyVideoFragment 303, MineFragment 304, UserInfoActivity 306, and anything else 0.
    String pushId = mPushId;
    String from = mFrom;
    UserInfoBean userInfo = VpnController.getUserInfo();

    String res;
    if (userInfo == null) {
      res = "-1";
    } else {

      int uid = userInfo.getUid();
      int aid = userInfo.getAid();
      int pageCode = 0;

      if (from.equals(MainActivity.class.getSimpleName())) {
        pageCode = 301;
      } else if (from.equals(ProxyGlobalFragment.class.getSimpleName())) {
        pageCode = 302;
      } else if (from.equals(ProxyVideoFragment.class.getSimpleName())) {
        pageCode = 303;
      } else if (from.equals(MineFragment.class.getSimpleName())) {
        pageCode = 304;
      } else if (from.equals(UserInfoActivity.class.getSimpleName())) {
        pageCode = 306;
      }

      // A missing push id, or the value "0", is replaced by the page code. For example, aid 12,
      // uid 345, mFrom "MineFragment" and pushId "" give "12_345_<current millis>_304".
      if (TextUtils.isEmpty(pushId) || "0".equals(pushId)) {
        pushId = String.valueOf(pageCode);
      }

      res = aid + "_" + uid + "_" + System.currentTimeMillis() + "_" + pushId;
      Logger.debug("H5 SessionId: " + res);
    }

    quickCallJs("getSessionIdCallBack", res);
  }

  /**
   * Closes the page with RESULT_CODE and an empty intent. handleGrantSuccess calls this after a
   * grant.
   */
  public void setResultAndCall() {
    Intent intent = new Intent();
    mActivity.setResult(RESULT_CODE, intent);
    mActivity.finish();
  }

  /** 页面配置 */
  public void handleDataConfig() {
    // Only the pay URL is filled in before the bean is serialized.
    WebConfigBean webConfigBean = new WebConfigBean();
    webConfigBean.setPayUrl(VpnController.getPayUrl());

    quickCallJs("getAppConfigCallBack", AppStateUtils.toJson(webConfigBean));
  }

  /** 全量计费 */
  private void handlePayPrice() {
    //取出单价配置
    Objects.requireNonNull(BoosterPrefs.getInstance());
    // The cached price list lives under "SP_ALL_PRICE" and defaults to "". The page gets the
    // cached text only if it parses as one complete JSON object.
    String priceConfig = BoosterPrefs.kv.getString("SP_ALL_PRICE", "");
    Logger.debug("获取所有的支付价格套餐: " + priceConfig);

    // 解析缓存, 只有完整的Json对象才算合法
    StringReader stringReader = new StringReader(priceConfig);
    JsonElement jsonElement;
    try {
      JsonReader jsonReader = new JsonReader(stringReader);
      jsonElement = AnalyticsHelper.parseJsonTree(jsonReader);
      // Rejects text that continues after the first JSON value. For example, "{}{}" parses the
      // first object, peek() does not return END_DOCUMENT, and a JsonSyntaxException is thrown.
      if (!(jsonElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonSyntaxException("Did not consume the entire document.");
      }
    } catch (MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }

    // blockReturn is true unless the parsed value is a JsonObject. For example, "[1,2]" gives a
    // JsonArray and leads to a network fetch, while {"a":1} is sent to the page unchanged.
    boolean blockReturn = !(!(jsonElement instanceof JsonNull) && jsonElement instanceof JsonObject);

    if (blockReturn) {
      Logger.error("支付套餐校验不合法，远端重新拉取数据");
      //如果拿不到缓存，则重新操
      ApiHelper.getAllPayPrice(new HttpCallBack<com.ss.booster.http.BaseBean>() {
        @Override public void onSuccess(com.ss.booster.http.BaseBean t) {
          com.ss.booster.http.BaseBean data = (com.ss.booster.http.BaseBean) t;
          Logger.debug("本地支付套餐异常，远端拉取数据: " + data.toString());
          String str = AppStateUtils.toJson(data);
          quickCallJs("getItemInfoCallBack", str);
          //将新数据保存至本地
          Objects.requireNonNull(BoosterPrefs.getInstance());
          BoosterPrefs.kv.putString("SP_ALL_PRICE", str);
        }

        @Override
        public void onError(String error) {
          Logger.error("本地支付套餐异常，远端拉取数据异常: " + error);
          quickCallJs("getItemInfoCallBack", "");
        }
      });
    } else {
      Logger.debug("支付套餐校验合法，发送给前端");
      quickCallJs("getItemInfoCallBack", priceConfig);
    }
  }

  /** 支付成功 */
  private void handlePaySuccess() {
    // Posts event 3051 with payload 2 for subscribers of the event bus.
    AnalyticsHelper.postEvent(new EventMessage<>(3051, Integer.valueOf(2)));
  }

  /** 拉起支付 */
  private void handlePrePay(String param) {
    // param must be a WebPrePayBean JSON. The server prepay call gets sid, ctype, item id, gift
    // fields and return URL. When ctype is neither 4 nor 5, the server response goes straight to
    // the page as prePayCallBack.
    WebPrePayBean prePayBean = AppStateUtils.fromJson(param, WebPrePayBean.class);


    ApiHelper.getPrePay(
        prePayBean.getSid(),
        prePayBean.getCtype(),
        prePayBean.getItId(),
        prePayBean.getGiftId(),
        prePayBean.getGiftAccountNumber(),
        prePayBean.getReturnUrl(),
        new HttpCallBack<com.ss.booster.http.BaseBean>() {
          @Override
          public void onError(String error) {
            quickCallJs("prePayCallBack", "");
          }

          @Override
          public void onSuccess(com.ss.booster.http.BaseBean t) {
            com.ss.booster.http.BaseBean data = (com.ss.booster.http.BaseBean) t;
            String str = AppStateUtils.toJson(data);
            if (prePayBean.getCtype() != 4 && prePayBean.getCtype() != 5) {
              quickCallJs("prePayCallBack", str);
              return;
            }

            //下面进入订阅流程

            WebOrderBean orderBean = AppStateUtils.fromJson(data.getData().toString(), WebOrderBean.class);

            ClientReadyCheck billingClient = PurchaseUploader.billingClient;
            if (billingClient != null && billingClient.isReady()) { //当前连接状态是否能初始化
              // The order number is stored statically so that purchasesUpdated can report it when
              // a result arrives without purchases.
              PurchaseUploader.lastOrderId = orderBean.getOrderNo();

              Activity activity = mActivity;
              int type = prePayBean.getCtype();
              String productId = prePayBean.getProductId();
              String orderNo = orderBean.getOrderNo();
              // Whatever response code the flow reports, the page receives the original server
              // prepay JSON.
              ResponseCodeListener onResult = responseCode -> quickCallJs("prePayCallBack", str);

              // 查询商品详情: 5 为订阅, 其余为应用内商品
              ArrayList<String> productIds = new ArrayList<>();
              productIds.add(productId);
              List<String> skuList;
              String skuType;
              // Type 5 queries the "subs" product type; type 4 queries "inapp".
              if (type == 5) {
                skuList = new ArrayList<>(productIds);
                skuType = "subs";
              } else {
                skuList = new ArrayList<>(productIds);
                skuType = "inapp";
              }

              PurchaseFlow purchaseFlow = new PurchaseFlow(onResult, orderNo, type, productId, activity);
              BillingClientImpl client = (BillingClientImpl) PurchaseUploader.billingClient;
              // Readiness is checked again on the cast client. When it is not ready,
              // SERVICE_DISCONNECTED is delivered to the flow at once, on this callback's thread.
              if (!client.isReady()) {
                purchaseFlow.onSkuDetails(BillingResults.SERVICE_DISCONNECTED, null);
              } else if (TextUtils.isEmpty(skuType)) {
                zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                purchaseFlow.onSkuDetails(BillingResults.SKU_TYPE_EMPTY, null);
              } else {
                ArrayList<SkuEntry> skuEntries = new ArrayList<>();
                for (String sku : skuList) {
                  // An empty product id throws IllegalArgumentException inside the HTTP callback,
                  // and no query is started.
                  if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                  }
                  skuEntries.add(new SkuEntry(sku));
                }
                // The details query runs asynchronously, and SkuDetailsTimeoutTask is supplied to
                // fire after 30000 ms. If executeAsync returns null, the client's current state
                // result is passed to the flow instead, so the flow gets a result either way.
                if (client.executeAsync(new SkuDetailsQuery(client, skuType, skuEntries, purchaseFlow),
                    30000L, new SkuDetailsTimeoutTask(purchaseFlow)) == null) {
                  purchaseFlow.onSkuDetails(client.currentStateResult(), null);
                }
              }
            } else {
              // With no ready billing client, the user sees a toast and the page still gets the
              // server response.
              AnalyticsHelper.showToast(mActivity.getString(R.string.str_gp_error));
              quickCallJs("prePayCallBack", str);
            }
          }
        }
    );
  }

  /** 获取订单支付状态 */
  private void handlePayOrderStatus(String param) {
    // param must carry the order number. The page gets the server response as JSON, or "" on
    // error.
    WebOrderBean orderBean = AppStateUtils.fromJson(param, WebOrderBean.class);

    ApiHelper.getOrderStatus(orderBean.getOrderNo(), new HttpCallBack<com.ss.booster.http.BaseBean>() {
      @Override
      public void onError(String error) {
        quickCallJs("getOrderStatusCallBack", "");
      }

      @Override
      public void onSuccess(com.ss.booster.http.BaseBean data) {
        quickCallJs("getOrderStatusCallBack", AppStateUtils.toJson(data));
      }
    });
  }

  /** 订单历史 */
  private void handlePayHistory(String param) {
    // Paging values come from the page's JSON. The reply goes to listBuryingHistoryCallBack, as
    // JSON or "".
    WebHistoryBean historyBean = AppStateUtils.fromJson(param, WebHistoryBean.class);

    ApiHelper.getOrderHistory(historyBean.getPageNum(), historyBean.getPageSize(), new HttpCallBack<com.ss.booster.http.BaseBean>() {
      @Override
      public void onError(String error) {
        quickCallJs("listBuryingHistoryCallBack", "");
      }

      @Override
      public void onSuccess(com.ss.booster.http.BaseBean data) {
        quickCallJs("listBuryingHistoryCallBack", AppStateUtils.toJson(data));
      }
    });
  }

  /** 处理H5和App直接的跳转 */
  private void handleJumpActivity(String param) {
    // param is used as a class name inside this app's package. The INTENT_TO_FROM extra is sent as
    // an empty string.
    Intent intent = new Intent();
    intent.putExtra("INTENT_TO_FROM", "");
    intent.setClassName(mActivity.getPackageName(), param);
    AppHelper.startActivity(intent);
  }

  /** 弹出直连对话框 */
  public void handlePenetrationDialog() {
    // The dialog is shown over AppHelper's top activity, which may differ from mActivity.
    mDeliver.post(() -> DialogManager.getInstance().showSuperModeDialog(AppHelper.getTopActivity()));
  }

  /** 授权成功后H5上报的数据 */
  private void handleGrantSuccess(String param) {
    // Order matters: the token is saved, event 3012 is posted, and only then does the page close
    // with RESULT_CODE.
    UserInfoBean userInfoBean = AppStateUtils.fromJson(param, UserInfoBean.class);

    VpnController.saveDeviceToken(userInfoBean);

    AnalyticsHelper.postEvent(new EventMessage<>(3012));

    setResultAndCall();
  }

  /** 页面打点收集 */
  private void handleBuryPoint(String param) {
    // Passes key, value and the five extra fields of the page's report JSON to the analytics
    // helper in that order.
    WebReportBean reportBean = AppStateUtils.fromJson(param, WebReportBean.class);
    AnalyticsHelper.reportBuryPoint(
        reportBean.getKey(), reportBean.getValue(),
        reportBean.getE1(), reportBean.getE2(), reportBean.getE3(),
        reportBean.getE4(), reportBean.getE5()
    );
  }

  private void handleFbBuryPoint(String param) {
    // An empty or null param is ignored. Missing keys, bad JSON or a non-numeric "type" string
    // throw inside the try and are only logged. Only types 4 and 11 enter the branch.
    if(TextUtils.isEmpty(param)){
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(param);
      int type = Integer.parseInt(jsonObject.getString("type"));
      String value = jsonObject.getString("ext1");
      switch (type) {
        case 4:
        case 11: {
          Map<String, String> params = new HashMap<>();
          params.put("sid", value);
          Objects.requireNonNull(AppSingleton.getInstance());
          break;
        }
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger.error("上报第三方结果异常: " + e.getMessage());
    }

  }

  private void handleFeedBack(String param) {//问题反馈
    // Feedback errors are only logged, and the page gets no reply. On success with isRequire set,
    // this activity finishes and a contact web page opens, tagged with this activity's simple
    // class name.
    FeedBackBean feedBackBean = AppStateUtils.fromJson(param, FeedBackBean.class);
    ApiHelper.uploadFeedInfo(feedBackBean.getContactInfo(), feedBackBean.getContent(), feedBackBean.getImgUrls(), new HttpCallBack<com.ss.booster.http.BaseBean>() {
      @Override public void onError(String error) {
        Logger.error(error);
      }

      @Override public void onSuccess(com.ss.booster.http.BaseBean object) {
        if (feedBackBean.isRequire()) {//需要跳转
          mActivity.finish();
          AnalyticsHelper.openWebPage(mActivity, mActivity.getClass().getSimpleName(), "https://cdn.example/html/contact.html?type=1", "");
        }
      }

    });
  }

  /** 重置绑定的邮箱 */
  private void handleBindEmail(String param) {
    UnBindEmailBean unBindEmailBean = AppStateUtils.fromJson(param, UnBindEmailBean.class);
    // Nothing happens when the JSON is null or names no route activity. A failed launch, such as
    // an unknown class, shows the exception message as a toast. The activity is started for result
    // with request code 4104.
    if (unBindEmailBean != null && !TextUtils.isEmpty(unBindEmailBean.getRouteActivity())) {
      try {
        Intent intent = new Intent();
        intent.putExtra("BIND_EMAIL_CERTIFICATE", unBindEmailBean.getCertificate());
        intent.setClassName(mActivity, unBindEmailBean.getRouteActivity());
        AppHelper.startActivityForResult(mActivity, intent, 4104);
      } catch (Exception e) {
        e.printStackTrace();
        AnalyticsHelper.showToast(e.getMessage());
      }
    }
  }

  /** 默认外部浏览器打开 */
  private void handleOpenSystemBrowser(String url) {
    // The page's string is parsed with Uri.parse into an ACTION_VIEW intent, so a handler chosen
    // by the system opens it.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    AppHelper.startActivity(intent);
  }

  /** 拉取区域信息 */
  private void handleAreaInfo() {
    // Sends the stored current area info serialized as JSON.
    quickCallJs("getAreaInfoCallBack", AppStateUtils.toJson(BoosterPrefs.getInstance().getCurAreaInfo()));
  }

  /** 空闲时获取网速 */
  private void handleIdleSpeed() {
    // The reported TCP speed is RandomConfig.randomDelay. The VPN type comes from
    // AppState.selectedRegion and the running flag from VpnConst.isVpning.
    WebSpeedBean webSpeedBean = new WebSpeedBean();
    Logger.debug("传给前端的速度数值: " + RandomConfig.randomDelay);
    webSpeedBean.setTcpSpeed(RandomConfig.randomDelay);
    webSpeedBean.setVpnType(AppState.selectedRegion);
    webSpeedBean.setRunning(VpnConst.isVpning);

    quickCallJs("getNetworkPingCallBack", AppStateUtils.toJson(webSpeedBean));
  }

  /** 设置线路 */
  private void handleChooseAirLine(String param) {
    // The chosen line is uploaded without a callback and saved locally, then event 3070 is posted.
    CurAirLineBean curAirLineBean = AppStateUtils.fromJson(param, CurAirLineBean.class);
    ApiHelper.uploadSetLine(curAirLineBean.getLineId(), curAirLineBean.getLineStatus());
    BoosterPrefs.getInstance().saveCurAirLine(curAirLineBean);
    AnalyticsHelper.postEvent(new EventMessage<>(3070));
  }

  /** 获取当前线路 */
  private void handleCurAirLine() {
    // Reads the saved line from preferences and sends it as JSON, the same object that
    // handleChooseAirLine stores.
    CurAirLineBean curAirLineBean = BoosterPrefs.getInstance().getCurAirLine();
    quickCallJs("getCurrentLineCallBack", AppStateUtils.toJson(curAirLineBean));
  }

  private void startSpeed(SpeedConfigBean speedConfig) {
    SpeedUploadBean speedUploadBean = new SpeedUploadBean();
    // Config fields map by position to the SpeedTestTask arguments: addr to mlab, cost to socks,
    // nkb to speed and count to duration. The task runs on the shared fixed executor. The listener
    // gets this bridge and a fresh SpeedUploadBean to fill.
    String mlab = speedConfig.getAddr();
    int socks = speedConfig.getCost();
    int speed = speedConfig.getNkb();
    int duration = speedConfig.getCount();

    SpeedTestCallback callback = new SpeedTestJsBridge.SpeedTestListener(this, speedUploadBean);

    ExecutorHolder.getInstance().fixedExecutor.execute(new SpeedTestTask(mlab, socks, speed, duration, callback));
  }

  /** 调用H5内部通信回调 */
  public void quickCallJs(String method, String content) {
    // Only the method name is logged, not the content. AgentWeb calls the page function named by
    // method with content as its argument.
    Logger.info("发送H5通信内容: " + "[method: " + method + "]");
    mAgentWeb.getJsAccessEntrace().quickCallJs(method, content);
  }

  /** 开始测速 */
  public void handleStartSpeedTest() {
    // If fetching the config fails, the page is told through stopSpeedTest with code -1 and an
    // empty message. On success the test starts with the fetched config.
    ApiHelper.getSpeedConfig(new HttpCallBack<SpeedConfigBean>() {
      @Override
      public void onError(String error) {
        Logger.error("获取测速服务配置失败: " + error);
        //测速失败
        stopSpeedTest(-1, "");
      }

      @Override
      public void onSuccess(SpeedConfigBean data) {
        Logger.debug("测速服务配置获取成功: " + data.toString());
        startSpeed(data);
      }
    });
  }

  /** 停止测速 */
  public void handleStopSpeedTest() {
    // Only asks Prisazo to force-close the running test; the page gets no reply from this method.
    Prisazo.speedForceClose();
  }

  /** 停止测速回调 */
  public final void stopSpeedTest(int code, String msg) {
    // Logs and tracks the outcome, then sends {"code":code,"msg":msg}. A null msg becomes JSON
    // null rather than a string; for example, stopSpeedTest(-1, "") sends {"code":-1,"msg":""}.
    Logger.debug("brokenPipe=>  code: " + code + " / msg: " + msg);
    AnalyticsHelper.trackEvent("MK_SPEED_MONITOR", "SPEED_COMPLETE", String.valueOf(code), msg, "");

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("code", code);
    if (msg == null) {
      jsonObject.add("msg", JsonNull.INSTANCE);
    } else {
      jsonObject.add("msg", new JsonPrimitive(msg));
    }
    quickCallJs("stopSpeedTestCallBack", jsonObject.toString());
  }

  /** 上报测速结果 */
  public final void uploadSpeedTestResult(SpeedUploadBean speedUploadBean) {
    // Two independent uploads whose results are only logged. The first carries no data from
    // speedUploadBean, and the second sends the bean itself.
    ApiHelper.uploadSpeedSuccessResult(new HttpCallBack<com.ss.booster.http.BaseBean>() {
      @Override
      public void onError(String error) {
        Logger.error("上报测速结果失败: " + error);
      }

      @Override
      public void onSuccess(com.ss.booster.http.BaseBean data) {
        Logger.debug("上报测速结果成功: " + data.toString());
      }
    });

    ApiHelper.uploadSpeedLog(speedUploadBean, new HttpCallBack<com.ss.booster.http.BaseBean>() {
      @Override
      public void onError(String error) {
        Logger.error("上报测速数据失败: " + error);
      }

      @Override
      public void onSuccess(com.ss.booster.http.BaseBean data) {
        Logger.debug("上报测速数据成功: " + data.toString());
      }
    });
  }

  @SneakyThrows
  public void initGooglePay() {
    Activity activity = mActivity;
    JsBridge bridge = this;
    PurchasesListener purchasesListener = (billingResult, purchases) -> bridge.purchasesUpdated(billingResult, purchases);
    if (activity == null) {
      throw new IllegalArgumentException("Please provide a valid Context.");
    }
    // the last page's client stops taking purchase broadcasts, so a purchase is handled once
    BillingClientImpl lastClient = (BillingClientImpl) PurchaseUploader.billingClient;
    if (lastClient != null && lastClient.broadcastManager.receiver.registered) {
      lastClient.context.unregisterReceiver(lastClient.broadcastManager.receiver);
      lastClient.broadcastManager.receiver.registered = false;
    }
    // The new client becomes the static shared client, which handlePrePay and purchasesUpdated
    // read later.
    BillingClientImpl newClient = new BillingClientImpl(null, activity, purchasesListener);
    PurchaseUploader.billingClient = newClient;
    if (!newClient.isReady()) {
      // 连接 Google Play 结算服务
      ConnectionListener connectionListener = new ConnectionListener();
      BillingClientImpl client = (BillingClientImpl) PurchaseUploader.billingClient;
      if (client.isReady()) {
        zza.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
        connectionListener.onBillingSetupFinished(BillingResults.OK);
      } else {
        // State 1 is reported as already connecting and state 3 as closed. Any other state starts
        // the connection, with state set to 1 first.
        int state = client.connectionState;
        if (state == 1) {
          zza.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
          connectionListener.onBillingSetupFinished(BillingResults.CLIENT_CONNECTING);
        } else if (state == 3) {
          zza.zzb("BillingClient",
              "Client was already closed and can't be reused. Please create another instance.");
          connectionListener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED);
        } else {
          client.connectionState = 1;
          BillingBroadcastManager broadcastManager = client.broadcastManager;
          PurchasesUpdatedReceiver purchasesReceiver = broadcastManager.receiver;
          Context context = broadcastManager.context;
          IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
          // The purchase-update receiver is registered only when its flag shows it is not
          // registered yet, so it is never registered twice.
          if (!purchasesReceiver.registered) {
            context.registerReceiver(purchasesReceiver.owner.receiver, filter);
            purchasesReceiver.registered = true;
          }
          zza.zza("BillingClient", "Starting in-app billing setup.");
          client.serviceConnection = new BillingServiceConnection(client, connectionListener);
          Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
          intent.setPackage("com.android.vending");
          // Only the first resolved service is used. Binding goes ahead only if that service is in
          // the com.android.vending package and has a class name.
          List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(intent, 0);
          if (services != null && !services.isEmpty()) {
            ServiceInfo serviceInfo = services.get(0).serviceInfo;
            if (serviceInfo != null) {
              String packageName = serviceInfo.packageName;
              String name = serviceInfo.name;
              if ("com.android.vending".equals(packageName) && name != null) {
                ComponentName componentName = new ComponentName(packageName, name);
                Intent bindIntent = new Intent(intent);
                bindIntent.setComponent(componentName);
                bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                // Flag 1 is Context.BIND_AUTO_CREATE. After a successful bind this method returns,
                // and the BillingServiceConnection reports the setup result later.
                if (client.context.bindService(bindIntent, client.serviceConnection, 1)) {
                  zza.zza("BillingClient", "Service was bonded successfully.");
                  return;
                }
                zza.zzb("BillingClient", "Connection to Billing service is blocked.");
              } else {
                zza.zzb("BillingClient", "The device doesn't have valid Play Store.");
              }
            }
          }
          // Every path that does not bind ends here: the state goes back to 0 and the listener
          // receives BILLING_UNAVAILABLE.
          client.connectionState = 0;
          zza.zza("BillingClient", "Billing service unavailable on device.");
          connectionListener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
        }
      }
    }
  }

  /**
   * Runs when the billing client reports updated purchases. With purchases present and response
   * code 0, each purchase is reported to the page with code 200 and its order number, and is then
   * consumed or acknowledged and uploaded. With purchases present and any other code, nothing is
   * sent. With no purchases, the page gets the response code, the error message and lastOrderId.
   */
  private void purchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    Logger.debug("调试信息：" + billingResult.debugMessage);
    GooglePayBean googlePayBean = new GooglePayBean();

    if (purchases != null && purchases.size() > 0) {
      if (billingResult.responseCode == 0) {
        Logger.debug("购买成功，开始消耗商品");

        for (Purchase purchase : purchases) {
          AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "4", purchase.OooO00o() == null ? "" : purchase.OooO00o().OooO00o, "", "");
          final WebOrderBean bean = new WebOrderBean();
          bean.setOrderNo(purchase.OooO00o().OooO00o);
          googlePayBean.setCode(200);
          googlePayBean.setMsg("");
          googlePayBean.setData(bean);
          String str = AppStateUtils.toJson(googlePayBean);

          quickCallJs("prePayCallBack", str);

          // A new successful purchase resets the upload retry counter before the upload below.
          PurchaseUploader.retryCount = 0;
          String orderNo = bean.getOrderNo();

          // Every orderNo must have an entry in subscriptionOrders, because unboxing a missing
          // entry throws NullPointerException. false takes the consume branch and true takes the
          // acknowledge branch.
          if (!PurchaseUploader.subscriptionOrders.get(orderNo).booleanValue()) {
            // 应用内商品: 消耗
            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            }
            TokenWrapper consumeParams = new TokenWrapper();
            consumeParams.token = purchaseToken;
            ConsumeCallback consumeCallback = new ConsumeCallback(purchase);
            BillingClientImpl client = (BillingClientImpl) PurchaseUploader.billingClient;
            // When the client is not ready, SERVICE_DISCONNECTED goes to the callback at once. The
            // consume call otherwise runs asynchronously with a ConsumeTimeoutTask supplied for
            // 30000 ms, and a null from executeAsync passes the current state result instead.
            if (!client.isReady()) {
              consumeCallback.onConsumed(BillingResults.SERVICE_DISCONNECTED, consumeParams.token);
            } else if (client.executeAsync(new ConsumeCallable(client, consumeParams, consumeCallback), 30000L,
                new ConsumeTimeoutTask(consumeCallback, consumeParams)) == null) {
              consumeCallback.onConsumed(client.currentStateResult(), consumeParams.token);
            }
          } else if ((purchase.OooO0OO.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
              && !purchase.OooO0OO.optBoolean("acknowledged", true)) {
            // 订阅: 已购买且未确认时确认购买
            String accountId = purchase.OooO00o() == null ? "" : purchase.OooO00o().OooO00o;
            AcknowledgeCallback acknowledgeCallback = new AcknowledgeCallback(purchase, accountId);
            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            }
            TokenRequest acknowledgeParams = new TokenRequest();
            acknowledgeParams.token = purchaseToken;
            BillingClientImpl client = (BillingClientImpl) PurchaseUploader.billingClient;
            if (!client.isReady()) {
              acknowledgeCallback.onAcknowledged(BillingResults.SERVICE_DISCONNECTED);
            } else if (TextUtils.isEmpty(acknowledgeParams.token)) {
              zza.zzb("BillingClient", "Please provide a valid purchase token.");
              acknowledgeCallback.onAcknowledged(BillingResults.INVALID_PURCHASE_TOKEN);
            } else if (!client.inAppSubsMode) {
              acknowledgeCallback.onAcknowledged(BillingResults.API_NOT_SUPPORTED);
            } else if (client.executeAsync(new AcknowledgeCall(client, acknowledgeParams, acknowledgeCallback), 30000L,
                new AcknowledgeTimeoutTask(acknowledgeCallback)) == null) {
              acknowledgeCallback.onAcknowledged(client.currentStateResult());
            }
          }
          // Every purchase is uploaded with its subscription flag, whatever the consume or
          // acknowledge outcome, since those callbacks may not have run yet.
          PurchaseUploader.uploadPurchase(purchase, null, PurchaseUploader.subscriptionOrders.get(orderNo).booleanValue());
        }
      }
    } else {
      // For example, a result with response code 1 and no purchases sends code 1 and the last
      // prepay order number to the page.
      googlePayBean.setCode(billingResult.responseCode);
      googlePayBean.setMsg("支付异常");
      WebOrderBean bean = new WebOrderBean();
      bean.setOrderNo(PurchaseUploader.lastOrderId);
      googlePayBean.setData(bean);
      String str = AppStateUtils.toJson(googlePayBean);
      Logger.debug("发送给前端", str);
      AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "5", PurchaseUploader.lastOrderId, billingResult.responseCode + "", "");
      quickCallJs("prePayCallBack", str);
    }
  }

  public void setToolBar(Toolbar mToolBar) {
    // Must be called before the page sends code "6", because handleToolBarEnable uses this toolbar
    // without a null check.
    this.mToolBar = mToolBar;
  }

  public void setFrom(String from) {
    // a page opened by link comes without INTENT_TO_FROM
    this.mFrom = from == null ? "" : from;
  }

  public void setPushId(String pushId) {
    // null is allowed; handleSessionId treats it like an empty id and uses the page code.
    this.mPushId = pushId;
  }

  public void handleWebCallBack() {
    // Public hook for the host. It calls the page's handleWebCallBack with empty content.
    quickCallJs("handleWebCallBack", "");
  }
}
