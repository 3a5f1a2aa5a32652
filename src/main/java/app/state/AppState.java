package app.state;

import app.boost.prefs.BoosterPrefs;

import android.graphics.drawable.Drawable;

import com.zendevex.lib.vpn.bean.SessionBean;
import com.ss.booster.model.DiscountNoteBean;
import com.ss.booster.model.SelectAppTimeBean;
import com.ss.booster.model.TrialInfoBean;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Process-wide mutable state held in static fields. Nothing here is synchronized or persisted, so
 * values are lost when the process ends.
 */
public class AppState {
    public static TreeMap<String,SelectAppTimeBean> appTimeSelections=new TreeMap<>();
    /**
     * Keyed by session id.
     */
    public static HashMap<Long,Long> sessionTimes=new HashMap<>();//session对应的总时长
    public static long startTime=0;
    public static long endTime=0;
    public static String currentNotice="";
    public static String selectedRegion="";
    public static TrialInfoBean  trialInfo;//试用信息
    public static DiscountNoteBean discountNote;
    public static HashMap<Integer, String> codeMessages;
    public static SessionBean session;//当前的会话
    public static long cacheTimestamp = 0;
    public static boolean trialFlag=false;//试用卡标识
    public static boolean initApp=false;//Main核心业务是否已初始化
    public static HashMap<String,Drawable> iconCache = new HashMap<>();




    public static boolean isUserAccredited(){
        // makes sure the MMKV instance has been created
        BoosterPrefs.getInstance();
        // Any value other than 1, including a missing key that defaults to 0, reads as not
        // accredited.
        return BoosterPrefs.kv.decodeInt("SP_USER_ACCREDIT", 0) == 1;
    }
}
