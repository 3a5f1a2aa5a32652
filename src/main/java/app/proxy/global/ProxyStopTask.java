/*
 * Runnable that, when run, stops the VPN for the fragment's activity; it is the counterpart of
 * ProxyStartTask.
 */
package app.proxy.global;

import com.ss.booster.ui.proxy.fragment.ProxyGlobalFragment;

import app.vpn2.VpnController;

final
public class ProxyStopTask implements Runnable {

    public final ProxyGlobalFragment fragment;

    public ProxyStopTask(ProxyGlobalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VpnController.stopVpn(fragment.activity);
    }
}
