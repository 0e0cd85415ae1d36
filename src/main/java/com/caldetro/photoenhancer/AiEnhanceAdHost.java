package com.caldetro.photoenhancer;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the AI_Enhance screen's interstitial; its ad callback reaches the screen through owner.
 */
public abstract class AiEnhanceAdHost extends InterstitialAdLoadCallback {
    /**
     * Lets the load callback written in a subclass reach the AI_Enhance screen.
     */
    public final AI_Enhance owner;

    public AiEnhanceAdHost(AI_Enhance owner) {
        this.owner = owner;
    }
}
