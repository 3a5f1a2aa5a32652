/*
 * Runnable that opens the gateway long connection through Prisazo.gatewayConnect to the configured
 * gateway URL. A new GatewayCallback bound to the given context receives the connection's events.
 */
package app.gateway;

import android.content.Context;

import com.zendevex.lib.vpn.constant.HttpConst;

import prisazo.Prisazo;

public final class GatewayConnectTask implements Runnable {
    public final Context context;
    
    public GatewayConnectTask(Context context){
        this.context = context;
    }

    // 实现接口方法
    @Override
    public final void run() { Prisazo.gatewayConnect( HttpConst.URL_MK_GATEWAY(), new GatewayCallback(context) ); }
}
