// Stand-in for the Samsung Accessory SDK (not served by any registry); README.md, "Stand-ins".
// The peer is the watch: send() delivers to the phone's socket, and onReceive() gets what the
// phone sends, so a test plays the watch through it; requestServiceConnection() is the watch
// asking the agent to connect.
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

    /**
     * The peer asks the agent for a service connection, as the framework delivers it.
     */
    public void requestServiceConnection(SAAgentV2 agent) {
        agent.onServiceConnectionRequested(this);
    }

    public void send(int channelId, byte[] data) {
        if (socket != null) {
            socket.onReceive(channelId, data);
        }
    }

    public void onReceive(int channelId, byte[] data) {
    }
}
