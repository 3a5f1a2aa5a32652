/*
 * Receives calls from the Prisazo proxy core for an MKVpnService: it reports nonzero error codes
 * as start failures, protects socket descriptors, and writes packets back into the tunnel while
 * counting bytes.
 */
package app.vpn;

import app.executor.ExecutorHolder;

import callback.ProxyToAppCallback;

import com.zendevex.lib.vpn.constant.VpnConst;
import com.zendevex.lib.vpn.service.MKVpnService;

import java.nio.ByteBuffer;

public class ProxyCallback implements ProxyToAppCallback {
    public final MKVpnService service;

    public ProxyCallback(MKVpnService service){
        this.service = service;
    }
    @Override
    public void exception(long code, String msg) {
        // Code 0 means no error; a failure is handed to the executor and dropped there if the VPN
        // is not marked running.
        if (0 == code) {
            return;
        }
        ExecutorHolder.getInstance().fixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!VpnConst.isVpning) {

                    return;
                }
                service.onStartFailed((int) code, msg, "");
            }
        });
    }

    @Override
    public void protect(long l) {
        if (0 < l) {
            // Only positive descriptors are passed on, narrowed to the int that protect takes.
            int fd = Long.valueOf(l).intValue();
            service.protect(fd);
        }
    }

    @Override
    public void writeToVpn(byte[] bytes) {//核心库转发流量的回调函数
        if (bytes.length > 0 && service.fileChannelOut != null) {
            try {
                int len = bytes.length;

                ByteBuffer data = ByteBuffer.wrap(bytes);
                service.fileChannelOut.write(data);

                // Counted only after a write that did not throw; packets arriving while
                // fileChannelOut is null are skipped and not counted.
                VpnConst.addFlowAll(len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDns() {
        return null;
    }
}
