// Stand-in for the Firebase Cloud Messaging service base class: see README.md, "Stand-ins".
// Without Google's servers nothing delivers messages; a test hands a RemoteMessage to
// onMessageReceived as the SDK would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }
}
