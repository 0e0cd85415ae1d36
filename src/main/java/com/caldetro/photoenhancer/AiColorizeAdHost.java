package com.caldetro.photoenhancer;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the AI_Colorize screen's interstitial; its ad callback reaches the screen through owner.
 */
public abstract class AiColorizeAdHost extends InterstitialAdLoadCallback {
    /**
     * Lets the load callback written in a subclass reach the AI_Colorize screen.
     */
    public final AI_Colorize owner;

    public AiColorizeAdHost(AI_Colorize owner) {
        this.owner = owner;
    }
}
