// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served from
// Maven Central and needs Google Play services. No analytics backend is reachable here: events and
// user properties are written to the log (tag FirebaseAnalytics) and the user properties are kept
// for the process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + " " + params + " user " + userProperties);
    }

    /** A null value removes the property, as in the library. */
    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }
}
