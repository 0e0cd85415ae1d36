/* Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here): an ad
 * service is not rebuilt. It loads a blank ad after the main thread idles, or none when
 * StandInAdNetwork.fill is false, and "showing" one reports shown and dismissed. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
