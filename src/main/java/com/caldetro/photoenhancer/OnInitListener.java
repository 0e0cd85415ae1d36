/*
 * Listener for Mobile Ads initialization that ignores the reported status, so ad loading never
 * waits on it.
 */
package com.caldetro.photoenhancer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class OnInitListener implements OnInitializationCompleteListener {
    public OnInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
