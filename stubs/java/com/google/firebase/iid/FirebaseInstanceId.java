// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which needs Google Play
// services and the Firebase backend. Neither exists on this host, so no messaging token can be had:
// getInstanceId() gives a task that has failed, and success listeners are never called.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE: no Firebase messaging service on this host"));
    }
}
