/*
 * Callbacks for descriptor protection, packets for the VPN, coded exceptions and a DNS string.
 */
package callback;

public interface ProxyToAppCallback {
    void protect(long fd);

    void writeToVpn(byte[] data);

    void exception(long code, String msg);

    String getDns();
}
