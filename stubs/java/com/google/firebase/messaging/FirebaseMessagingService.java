// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose service
// needs Google Play services. An Android service that receives messages and new tokens; no
// messaging backend reaches this host, so messages arrive only through these calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
