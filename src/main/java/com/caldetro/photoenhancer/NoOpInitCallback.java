/*
 * Completion listener handed to MobileAds.initialize in AI_Enhance; it receives the initialization
 * status and does nothing with it.
 */
package com.caldetro.photoenhancer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitCallback implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {}
}
