package app.gateway.proxy.server;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import com.zendevex.lib.vpn.constant.VpnConst;

import prisazo.Prisazo;

/**
 * Reads the packets apps send into the VPN interface and hands each one to the native proxy. It
 * ends when the interface is closed (MKVpnService.stopVpn closes the channel).
 */
public final class ProxyServerTask implements Runnable {
    // Largest IP packet; the interface's MTU is smaller.
    private static final int MAX_PACKET = 65535;

    public final Context context;
    public final FileChannel fileChannelIn;

    public ProxyServerTask(Context context, FileChannel fileChannelIn) {
        this.context = context;
        this.fileChannelIn = fileChannelIn;
    }

    @Override
    public void run() {
        // No channel when establish() gave no interface.
        if (fileChannelIn == null) {
            return;
        }
        ByteBuffer packet = ByteBuffer.allocate(MAX_PACKET);
        try {
            while (fileChannelIn.isOpen()) {
                packet.clear();
                // One read returns one packet from the tun device.
                int length = fileChannelIn.read(packet);
                if (length < 0) {
                    break;
                }
                if (length > 0) {
                    VpnConst.addFlowUp(length);
                    Prisazo.proxyInputPacket(packet.array(), 0, length);
                }
            }
        } catch (IOException e) {
            // Closing the channel on stop ends a blocked read this way.
        }
    }
}
