/*
 * Passed to MobileAds.initialize; it ignores the initialization status, so nothing waits on or
 * reacts to it.
 */
package com.caldetro.photoenhancer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ConnectionCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
