/*
 * Checks whether a host is reachable by measuring a socket round-trip time on port 80 with a
 * two-second timeout, and treats any positive time as reachable; the plugin always reports itself
 * enabled.
 */
package com.lanrato.riversdk.hostcheck;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.hosttest.HostTestPlugin;
import com.lanrato.riversdk.socket.SocketProbe;

public class HostCheckPlugin implements HostTestPlugin {

    private static final String TAG = "HostSocketTestPlugin";

    public static final int PORT = 80;

    public static final int TIMEOUT_MS = 2000;

    @Override
    public boolean isReachable(String host) {
        int rtt = SocketProbe.measureRtt(host, PORT, TIMEOUT_MS);
        LogHelper.i(TAG, "connectHost:" + host + " rtt:" + rtt);
        // rtt 大于 0 即为联通
        return rtt > 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
