// Stand-in for Firebase Analytics (not served here; an outside service): each event is written to
// the Android log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public final void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: " + name + " " + params);
    }
}
