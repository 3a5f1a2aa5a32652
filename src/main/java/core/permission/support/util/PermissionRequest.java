package core.permission.support.util;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.util.List;
import java.util.Set;

/**
 * One runtime permission request, the state of blankj's PermissionUtils that AgreementDialog fills
 * in itself. The prompt runs in blankj's UtilsTransActivity through RequestDelegate.
 */
public class PermissionRequest {

    /**
     * The request being asked. The delegate reaches it through here, because the Intent hands the
     * activity a copy of the delegate, not the one put in.
     */
    public static PermissionRequest current;

    /** The groups (or raw permission names) asked for. */
    public String[] permissionGroups;
    public Callback callback;
    /** The declared permissions of the asked groups. */
    public Set<String> permissions;
    /** Not yet granted, so asked for in the prompt. */
    public List<String> pendingList;
    public List<String> grantedList;
    /** Groups with no permission declared in the manifest. */
    public List<String> undefinedList;
    /** Refused in the prompt. */
    public List<String> deniedList;

    public PermissionRequest(String[] permissionGroups) {
        this.permissionGroups = permissionGroups;
        current = this;
    }

    public static boolean isGranted(String permission) {
        return PermissionUtils.isGranted(permission);
    }

    /**
     * Hands the lists to the callback once; a later call reports nothing.
     */
    public void notifyResult() {
        if (callback != null) {
            callback.onResult(grantedList, deniedList, undefinedList);
            callback = null;
        }
        if (current == this) {
            current = null;
        }
    }

    public interface Callback {
        /**
         * Called with the granted, refused and undeclared lists. Does nothing unless overridden.
         */
        default void onResult(List<String> granted, List<String> denied, List<String> undefined) {
        }
    }

    /**
     * Runs in UtilsTransActivity (extra "TYPE" 1): asks for the pending permissions of the current
     * request, sorts the answers into granted and denied, reports, and closes the activity.
     */
    public static final class RequestDelegate extends UtilsTransActivity.TransActivityDelegate {
        public static final RequestDelegate INSTANCE = new RequestDelegate();

        @Override
        public void onCreated(@NonNull UtilsTransActivity activity, @Nullable Bundle savedInstanceState) {
            PermissionRequest request = current;
            if (activity.getIntent().getIntExtra("TYPE", -1) != 1 || request == null
                    || request.pendingList == null || request.pendingList.isEmpty()
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e("PermissionUtils", "request permissions failed");
                activity.finish();
                return;
            }
            activity.requestPermissions(request.pendingList.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(@NonNull UtilsTransActivity activity, int requestCode,
                                               @NonNull String[] permissions, @NonNull int[] grantResults) {
            activity.finish();
            PermissionRequest request = current;
            if (request == null || request.pendingList == null) {
                return;
            }
            for (String permission : request.pendingList) {
                if (isGranted(permission)) {
                    request.grantedList.add(permission);
                } else {
                    request.deniedList.add(permission);
                }
            }
            request.notifyResult();
        }
    }
}
