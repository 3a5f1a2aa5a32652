package app.ui.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;

/**
 * JSON through blankj GsonUtils. Reading null or "" gives null, so callers can fall back.
 */
public class AppStateUtils {

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }

    /** An ad target is kept as the JSON of its settings. */
    public static String toTargetString(Object target) {
        return toJson(target);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseJson(String json, Type type) {
        return fromJson(json, type);
    }

    /** The type List<elementType>, for reading a JSON array. */
    public static Type listType(Class<?> elementType) {
        return GsonUtils.getListType(elementType);
    }
}
