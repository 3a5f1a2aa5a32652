// Part of the AgentWeb stand-in (see AgentWeb): the chrome client behind the caller's. It moves the
// progress indicator and answers the page's camera / microphone requests, after asking the
// PermissionInterceptor, only with permissions the app already holds.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

final class DefaultChromeClient extends android.webkit.WebChromeClient {

    private final Activity activity;
    private final WebParentLayout webParentLayout;
    private final PermissionInterceptor permissionInterceptor;

    DefaultChromeClient(Activity activity, WebParentLayout webParentLayout, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.webParentLayout = webParentLayout;
        this.permissionInterceptor = permissionInterceptor;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webParentLayout.setProgress(newProgress);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        List<String> resources = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                resources.add(resource);
                permissions.add(Manifest.permission.CAMERA);
            } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                resources.add(resource);
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }
        // Other resources (protected media, MIDI) are never granted.
        if (permissions.isEmpty()) {
            request.deny();
            return;
        }
        String[] asked = permissions.toArray(new String[0]);
        if (permissionInterceptor != null
                && permissionInterceptor.intercept(request.getOrigin().toString(), asked, "onPermissionRequest")) {
            request.deny();
            return;
        }
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                request.deny();
                return;
            }
        }
        request.grant(resources.toArray(new String[0]));
    }
}
