/* Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): the
 * remote service is not rebuilt. A fetch always succeeds; the "remote" values are read from the
 * JVM's system properties named "firebase.remoteconfig.<key>", false when unset. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        // Always true; Firebase gives false when nothing new was activated.
        return Tasks.forResult(true);
    }

    public boolean getBoolean(String key) {
        return Boolean.getBoolean("firebase.remoteconfig." + key);
    }
}
