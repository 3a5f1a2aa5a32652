/*
 * Runnable that, when run, starts the VPN for the fragment's activity and passes the fixed
 * argument "1".
 */
package app.proxy.global;

import com.ss.booster.ui.proxy.fragment.ProxyGlobalFragment;

import app.vpn2.VpnController;

final public class ProxyStartTask implements Runnable {

    public final ProxyGlobalFragment fragment;

    public ProxyStartTask(ProxyGlobalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VpnController.startVpn(fragment.activity, "1");
    }
}
