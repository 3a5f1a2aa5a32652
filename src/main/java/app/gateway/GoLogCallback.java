package app.gateway;

import app.executor.LogUtil;

import callback.LogToAppCallback;

public final class GoLogCallback implements LogToAppCallback {
    public GoLogCallback() {
    }
 
    @Override
    public void log(String s, long l) {
        if (LogUtil.isEnabled() ) {
            // Go levels map 1 to error, 2 to warn, 3 to info and 4 to debug; any other level is
            // dropped. Info is sent without listener dispatch.
            switch ((int)l){
                case 1:
                    LogUtil.error("[go] " + s);
                    break;
                case 2:
                    LogUtil.warn("[go] " + s);
                    break;
                case 3:
                    LogUtil.info("[go] " + s, false);
                    break;
                case 4:
                    LogUtil.debug("[go] " + s);
            }
        } 
    } 


}
