/* Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here): an ad
 * service is not rebuilt. The banner view shows a blank ad once the main thread idles after
 * loadAd (none when StandInAdNetwork.fill is false); pause and resume only record the state,
 * destroy does nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /** Whether a blank ad is showing, and whether the view is paused (read by tests). */
    public boolean loaded, paused;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loading = true;
        // No ad size or unit check; the SDK throws without them.
        StandInAdNetwork.MAIN.post(() -> {
            loading = false;
            loaded = StandInAdNetwork.fill;
            setBackgroundColor(loaded ? Color.LTGRAY : Color.TRANSPARENT);
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
    }
}
