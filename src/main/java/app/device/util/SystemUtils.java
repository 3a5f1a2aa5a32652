package app.device.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** The collector's device reads: the app context, files, /proc entries, hashes and flags. */
public class SystemUtils extends DeviceUtils {

    public static Context getContext() {
        return Utils.getApp();
    }

    public static byte[] readFileBytes(String path) throws IOException {
        return readFileFully(path);
    }

    /**
     * The file path a line ends in (a /proc maps line, say) when it lies under /data and not in
     * this app's own package; else null.
     */
    public static String findExternalLibPath(String line, String packageName) {
        if (TextUtils.isEmpty(line)) return null;
        String[] parts = line.trim().split("\\s+");
        String path = parts[parts.length - 1];
        return path.startsWith("/data/") && !path.contains(packageName) ? path : null;
    }

    /** bits with the given bit set when on, else unchanged. */
    public static int setFlagBit(int bits, boolean on, int bit) {
        return on ? bits | 1 << bit : bits;
    }

    /** From /proc/pid/status and /proc/pid/cmdline; null when the process cannot be read. */
    public static ProcessInfo getProcessInfo(int pid) {
        try {
            String status = new String(readFileFully("/proc/" + pid + "/status"));
            String name = "";
            int ppid = 0, uid = -1;
            for (String line : status.split("\n")) {
                String[] f = line.split("\\s+");
                if (f.length < 2) continue;
                if (f[0].equals("Name:")) name = f[1];
                else if (f[0].equals("PPid:")) ppid = Integer.parseInt(f[1]);
                else if (f[0].equals("Uid:")) uid = Integer.parseInt(f[1]);
            }
            String cmdline = new String(readFileFully("/proc/" + pid + "/cmdline"));
            int end = cmdline.indexOf('\0');
            String command = end < 0 ? cmdline : cmdline.substring(0, end);
            return new ProcessInfo(pid, ppid, uid, command.isEmpty() ? name : command);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A proxy is set while the active network is Wi-Fi. */
    public static boolean isWifiProxyEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        return active != null && active.getType() == ConnectivityManager.TYPE_WIFI
                && !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    /** MD5 hex of a certificate's encoded form. */
    public static String hashCertificate(byte[] encoded) {
        return toHexString(md5(encoded));
    }

    /** The certificate hashes the APK's signature block gives for its manifest (v1 signing). */
    public static ArrayList<String> readApkSignatures(File apk) throws Exception {
        ArrayList<String> hashes = new ArrayList<>();
        try (JarFile jar = new JarFile(apk)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            // Certificates are known only once the entry has been read to its end.
            readAll(jar.getInputStream(entry));
            Certificate[] certs = entry.getCertificates();
            if (certs != null) {
                for (Certificate cert : certs) hashes.add(hashCertificate(cert.getEncoded()));
            }
        }
        return hashes;
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        file.delete();
    }
}
