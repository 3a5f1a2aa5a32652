package host.shadows;

import android.content.pm.PackageManager;
import android.net.LinkAddress;
import android.net.RouteInfo;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.common.net.InetAddresses;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the system's side of android.net.VpnService.Builder (the tun device): Robolectric
 * has none, the builder's String forms of addAddress/addRoute/addDnsServer need Android's
 * InetAddress and its app rules the system's package service. establish() hands out a real
 * descriptor, a FIFO (made with mkfifo) opened for reading and writing, and keeps the addresses,
 * routes, DNS servers, MTU and app rules the builder was given; until the user consented
 * (VpnService.prepare not null) it gives null, as the system does. The system's end of the FIFO
 * sends what apps send into the tunnel (Tun.send).
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    private static volatile Tun established;

    @RealObject
    private VpnService.Builder realBuilder;

    /** The last interface established, or null. */
    public static Tun established() {
        return established;
    }

    /** Forgets the last interface (Robolectric keeps shadow statics across tests). */
    public static void reset() {
        Tun tun = established;
        established = null;
        if (tun != null) {
            tun.takeDown();
        }
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return realBuilder.addAddress(InetAddresses.forString(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return realBuilder.addRoute(InetAddresses.forString(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return realBuilder.addDnsServer(InetAddresses.forString(address));
    }

    /** The system's check that an app named in the app rules is installed. */
    @Implementation
    protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null;
        }
        Object config = ReflectionHelpers.getField(realBuilder, "mConfig");
        List<String> addresses = new ArrayList<>();
        for (LinkAddress address : ReflectionHelpers.<List<LinkAddress>>getField(realBuilder, "mAddresses")) {
            addresses.add(address.toString());
        }
        List<String> routes = new ArrayList<>();
        for (RouteInfo route : ReflectionHelpers.<List<RouteInfo>>getField(realBuilder, "mRoutes")) {
            routes.add(route.getDestination().toString());
        }
        try {
            Tun tun = new Tun(addresses, routes,
                    copy(ReflectionHelpers.getField(config, "dnsServers")),
                    ReflectionHelpers.getField(config, "mtu"),
                    copy(ReflectionHelpers.getField(config, "allowedApplications")),
                    copy(ReflectionHelpers.getField(config, "disallowedApplications")));
            established = tun;
            return tun.open();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> copy(List<String> list) {
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** One established interface: what the builder set, and the FIFO behind its descriptor. */
    public static final class Tun {
        public final List<String> addresses;
        public final List<String> routes;
        public final List<String> dnsServers;
        public final int mtu;
        public final List<String> allowedApps;
        public final List<String> disallowedApps;
        private final File fifo;
        private ParcelFileDescriptor descriptor;
        private FileOutputStream system;
        private volatile boolean closed;

        Tun(List<String> addresses, List<String> routes, List<String> dnsServers, int mtu,
                List<String> allowedApps, List<String> disallowedApps) throws IOException {
            this.addresses = Collections.unmodifiableList(addresses);
            this.routes = Collections.unmodifiableList(routes);
            this.dnsServers = dnsServers;
            this.mtu = mtu;
            this.allowedApps = allowedApps;
            this.disallowedApps = disallowedApps;
            fifo = File.createTempFile("tun", ".fifo");
            fifo.delete();
            try {
                if (new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor() != 0) {
                    throw new IOException("mkfifo failed: " + fifo);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }

        /** The app's descriptor (read and write), then the system's writing end. */
        ParcelFileDescriptor open() throws IOException {
            descriptor = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE,
                    new Handler(Looper.getMainLooper()), e -> end());
            system = new FileOutputStream(fifo);
            return descriptor;
        }

        /** An app sends a packet into the tunnel: the VPN app reads it from its descriptor. */
        public synchronized void send(byte[] packet) throws IOException {
            system.write(packet);
            system.flush();
        }

        /** Whether the app closed its descriptor. */
        public boolean isClosed() {
            return closed;
        }

        /** The system takes the interface down (the app's process ends): the app's reads end too. */
        void takeDown() {
            try {
                descriptor.close();
            } catch (IOException | RuntimeException e) {
                // closed already
            }
            end();
        }

        /**
         * The app closed its descriptor: a reader still blocked on it gets one last byte (the
         * system's wake-up, as a closed device ends a read), then the system end goes.
         */
        synchronized void end() {
            if (closed) {
                return;
            }
            closed = true;
            try {
                system.write(0);
                system.close();
            } catch (IOException | RuntimeException e) {
                // the FIFO is gone already
            }
            fifo.delete();
        }
    }
}
