// Stand-in for AgentWeb's PermissionInterceptor (io.github.justson:agentweb-core, not served): asked
// before a page gets a device permission; true stops the request.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
