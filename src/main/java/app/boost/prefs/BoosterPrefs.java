package app.boost.prefs;

import app.ui.activity.AppStateUtils;

import android.text.TextUtils;

import com.zendevex.lib.vpn.bean.CurAirLineBean;
import com.ss.booster.model.AreaInfoBean;
import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.model.UserInfoBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保存参数类
 */

public class BoosterPrefs {
    public static BoosterPrefs instance;
    public static MMKV kv;

    /**
     * Assigns the shared static kv, so kv stays null until the first instance is created.
     */
    public BoosterPrefs() {
        kv = MMKV.defaultMMKV();
    }

    /**
     * Lazily creates the instance on first call, without locking.
     */
    public static BoosterPrefs getInstance() {
        if (instance == null) {
            instance = new BoosterPrefs();
        }
        return instance;
    }

    public void saveCurAirLine(CurAirLineBean airLine) {
        // A null airline is ignored and the previously saved value is kept.
        if (airLine == null) return;
        String json = AppStateUtils.toJson(airLine);
        kv.encode("SP_CUR_AIR_LINE", json);
    }

    public AreaInfoBean getCurAreaInfo() {
        String json = kv.decodeString("SP_CUR_AREA_INFO");
        // A missing or empty value yields null rather than a parsed bean.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return AppStateUtils.fromJson(json, AreaInfoBean.class);
    }

    public CurAirLineBean getCurAirLine() {
        String json = kv.getString("SP_CUR_AIR_LINE", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return AppStateUtils.fromJson(json, CurAirLineBean.class);
    }




    //获取 增长类 的应用列表
    public List<SpeedAppInfoBean> getGrowApps(){
        String json = kv.decodeString("SP_GROW_APP", "");
        // Never returns null. A parse failure or a null result both give an empty list.
        try {
            List<SpeedAppInfoBean> list = AppStateUtils.fromJson(json, AppStateUtils.listType(SpeedAppInfoBean.class));
            return list == null ? new ArrayList<SpeedAppInfoBean>() : list;
        } catch (Exception e) {
            return new ArrayList<SpeedAppInfoBean>();
        }
    }

    public int getChangeConfigVersion() {
      // Returns 0 when no version has been stored.
      return kv.decodeInt("SP_CHANGE_CONFIG_VER", 0);
    }

    public List<SpeedAppInfoBean> getSpeedApps() {
        String json = kv.decodeString("SP_SPEED_APP", "");
        // A null result becomes an empty list, but unlike getGrowApps a parse exception is not
        // caught.
        List<SpeedAppInfoBean> list = AppStateUtils.fromJson(json, AppStateUtils.listType(SpeedAppInfoBean.class));
        return list == null ? new ArrayList<SpeedAppInfoBean>() : list;
    }

    public boolean isSuperModeEnabled() {
        return kv.decodeBool("SP_SUPER_MODE_SWITCH", false);
    }

    public UserInfoBean getCurUserInfo() {
    // The stored JSON is read and parsed again on every call. No copy is cached.
    String  sp_token = kv.decodeString("SP_CUR_DEVICE_TOKEN");

        return AppStateUtils.fromJson( sp_token,UserInfoBean.class);
    }

    /**
     * Moves the app to the front, so the list is ordered most recent first. At most one earlier
     * entry with the same package name is removed. Example: [B, A, C] plus A gives [A, B, C]. The
     * lock keeps concurrent adds from losing each other's writes.
     */
    public synchronized void addSpeedApp(SpeedAppInfoBean app) {
        List<SpeedAppInfoBean> list = getSpeedApps();
        Iterator<SpeedAppInfoBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            SpeedAppInfoBean oldApp = iterator.next();
            if (oldApp.getPackageName().equals(app.getPackageName())) {
                iterator.remove();
                break;
            }
        }
        ArrayDeque<SpeedAppInfoBean> speedAppQueue = list.isEmpty() ? new ArrayDeque<SpeedAppInfoBean>() : new ArrayDeque<>(list);
        speedAppQueue.addFirst(app);
        ArrayList<SpeedAppInfoBean> newList = new ArrayList<>(speedAppQueue);
        kv.encode("SP_SPEED_APP", AppStateUtils.toJson(newList));
    }
}
