/*
 * AgentWeb permission interceptor that asks the system for the camera permission whenever a web
 * page triggers a permission check.
 */
package app.ui.web;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.just.agentweb.PermissionInterceptor;

public class CameraPermissionInterceptor implements PermissionInterceptor {

    /**
     * Must be assigned before intercept runs, since both ActivityCompat calls read it.
     */
    public Activity activity;

    @Override
    public boolean intercept(String url, String[] permissions, String action) {
        // The camera request, with request code 0, is made only when no rationale is due. Whatever
        // permissions the page asked for, the method returns false on every path.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.CAMERA }, 0);
            return false;
        }
        return false;
    }
}
