// Stand-in for the Samsung Accessory SDK (not served by any registry); README.md, "Stand-ins".
// A connection to one peer: send() hands the data to the peer.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    SAPeerAgent peer;

    protected SASocket(String tag) {
    }

    public void send(int channelId, byte[] data) throws IOException {
        if (peer == null) {
            throw new IOException("Not connected");
        }
        peer.onReceive(channelId, data);
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
