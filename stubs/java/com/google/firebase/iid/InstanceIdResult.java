// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, needs Google Play services).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
