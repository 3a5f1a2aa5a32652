package app.lifecycle.core.registry;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

/**
 * The app's open activities, as blankj's ActivityUtils tracks them.
 */
public class ActivityRegistry {

    /**
     * The open activities. blankj hands back a fresh LinkedList copy, which BaseActivity counts to
     * find the last screen.
     */
    public static List<Activity> getActivityList() {
        return ActivityUtils.getActivityList();
    }
}
