// Stand-in for the Samsung Accessory SDK (not served by any registry); README.md, "Stand-ins".
// The peer is the watch: send() delivers to the phone's socket, and onReceive() gets what the
// phone sends, so a test plays the watch through it.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    private final String appName;
    SASocket socket;

    public SAPeerAgent(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void send(int channelId, byte[] data) {
        if (socket != null) {
            socket.onReceive(channelId, data);
        }
    }

    public void onReceive(int channelId, byte[] data) {
    }
}
