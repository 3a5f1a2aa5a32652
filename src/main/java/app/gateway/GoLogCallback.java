/*
 * Routes log lines from the Go side into LogUtil. Each line gets the prefix [go], and its numeric
 * code picks the level.
 */
package app.gateway;

import app.executor.LogUtil;

import callback.LogToAppCallback;

import com.zendevex.lib.vpn.constant.GoConst;

public final class GoLogCallback implements LogToAppCallback {
    public GoLogCallback() {
    }
 
    @Override
    public void log(String message, long level) {
        // Checked first, so the prefixed string is never built while logging is off.
        if (LogUtil.isEnabled() ) {
            // The long level is cast to int for the switch, and levels matching no case are
            // dropped. Info goes with fromMonitor false, so these lines never reach LogUtil
            // listeners.
            switch ((int)level){
                case GoConst.MK_GO_LOG_LEVEL_ERROR:
                    LogUtil.error("[go] " + message);
                    break;
                case GoConst.MK_GO_LOG_LEVEL_WARNING:
                    LogUtil.warn("[go] " + message);
                    break;
                case GoConst.MK_GO_LOG_LEVEL_INFO:
                    LogUtil.info("[go] " + message, false);
                    break;
                case GoConst.MK_GO_LOG_LEVEL_DEBUG:
                    LogUtil.debug("[go] " + message);
            }
        } 
    } 


}
