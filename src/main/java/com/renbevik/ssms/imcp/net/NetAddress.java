/*
 * Holds a network endpoint either as a host name string or as a resolved InetAddress, and uses its
 * string form for both display and equality. toString fills in the host name from the address on
 * first use, so two instances built in different ways compare equal when their texts match. The
 * static part keeps a process-wide local IP string, which setLocalIpAddress refreshes by scanning
 * network interfaces.
 */
package com.renbevik.ssms.imcp.net;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetAddress {
    /**
     * At most one of hostName and address is set by the constructors. hostName may also be filled
     * in later by toString.
     */
    String hostName;
    InetAddress address;

    public static Context getUIContext() {
        return null;
    }

    public static String localIpAddress = "127.0.0.1";//设置本地IP的地址

    /**
     * Keeps only the resolved address. The textual form is produced lazily by toString.
     */
    NetAddress(InetAddress addr) {
        set(null, addr);
    }

    private void set(String hn, InetAddress ia) {
        hostName = hn;
        address = ia;
    }

    public NetAddress(String hostname) {
        set(hostname, null);
    }

    public NetAddress(NetAddress addr) {
        set(addr.hostName, addr.address);
    }

    /**
     * Returns a new NetAddress that shares the same InetAddress reference and host name string.
     */
    @Override
    public Object clone() {
        return new NetAddress(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares by toString text, so an address built from an InetAddress equals one built from
        // the same numeric string. A non-NetAddress argument, a null argument, or a receiver whose
        // text is null makes this return false.
        try {
            NetAddress oa = (NetAddress) o;
            String a1 = this.toString();
            String a2 = oa.toString();
            return a1.equals(a2);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        // Caches the numeric form into hostName on first call, so later calls return the same
        // string without going back to the address. If both fields are null, the result is null.
        if ((hostName == null) && (address != null)) {
            hostName = address.getHostAddress();
        }

        return hostName;
    }

    public static NetAddress getByName(String hostname) {
        return new NetAddress(hostname);
    }

    public static void setLocalIpAddress() {
        localIpAddress = "127.0.0.1";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Each non-loopback address overwrites the previous one, so the last one
                    // enumerated across all interfaces wins. It may be either IPv4 or IPv6.
                    if (!inetAddress.isLoopbackAddress()) {
                        localIpAddress = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
    }
}
