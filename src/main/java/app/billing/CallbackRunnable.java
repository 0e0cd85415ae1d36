/*
 * Another Runnable that dispatches on a kind code. Kind 0 cancels an unfinished Future and runs an
 * optional timeout callback, kind 2 passes a string to l on an l90, kind 3 reports a native ad's
 * format to an AdEventReporter, and kind 4 destroys a WebView. Any other kind, including the 5 set
 * by the RemoteConnection constructor, attaches a connected RemoteService to its client.
 * ActionRunnable's kind 1 creates the kind-3 instance, passing the renderer and the media group.
 */
package app.billing;

import adutil.AdEventReporter;

import android.view.ViewGroup;
import android.webkit.WebView;

import checks.Require;

import com.google.android.gms.internal.ads.ei1;
import com.google.android.gms.internal.ads.em1;
import com.google.android.gms.internal.ads.hu0;
import com.google.android.gms.internal.ads.l90;
import com.google.android.gms.internal.ads.tt0;

import java.util.concurrent.Future;

import support.EventLogger;
import support.MeasurementHost;
import support.RemoteConnection;
import support.RemoteService;
import support.RemoteServiceClient;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object first;

    /**
     * Fixes the kind at 5, which run() handles in its default branch.
     */
    public CallbackRunnable(RemoteConnection connection, RemoteService service) {
        this.kind = 5;
        this.second = connection;
        this.first = service;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean hasGroup = false;
        switch (kind) {
            case 0:
                {
                    // Cancels a billing task that is still running and runs its timeout callback
                    Future future = (Future) first;
                    // Only a task that is neither done nor cancelled is cancelled, with
                    // interruption; for a finished task the timeout callback is skipped as well.
                    if (!future.isDone() && !future.isCancelled()) {
                        Runnable onTimeout = (Runnable) second;
                        future.cancel(true);
                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient",
                                "Async task is taking too long, cancel it!");
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                    return;
                }
            case 2:
                ((l90) first).l((String) second);
                return;
            case 3:
                {
                    hu0 renderer = (hu0) first;
                    ViewGroup group = (ViewGroup) second;
                    // hasGroup records whether a media group was found and is passed to every
                    // report below.
                    if (group != null) {
                        hasGroup = true;
                    }
                    tt0 ad = renderer.d;
                    if (ad.h() != null) {
                        int format = ad.P();
                        ei1 adInfo = renderer.b;
                        AdEventReporter reporter = renderer.a;
                        String adId;
                        String value;
                        // Formats 1 and 2 each report their own number once; format 6 reports
                        // twice, first "2" and then "1"; any other format reports nothing, and so
                        // does a null ad.h().
                        if (format != 2 && ad.P() != 1) {
                            if (ad.P() != 6) {
                                return;
                            }
                            reporter.report(adInfo.f, "2", hasGroup);
                            adId = adInfo.f;
                            value = "1";
                        } else {
                            adId = adInfo.f;
                            value = String.valueOf(ad.P());
                        }
                        reporter.report(adId, value, hasGroup);
                    }
                    return;
                }
            case 4:
                ((WebView) first).destroy();
                return;
            default:
                // Clearing the connecting flag and attaching the service happen under the
                // connection's lock; a client that is already connected only has its flag cleared.
                synchronized ((RemoteConnection) second) {
                    ((RemoteConnection) second).connecting = false;
                    if (!((RemoteConnection) second).client.isConnected()) {
                        EventLogger logger = ((MeasurementHost) ((RemoteConnection) second).client.host).logger;
                        MeasurementHost.ensureInitialized(logger);
                        logger.verbose.log("Connected to remote service");
                        RemoteServiceClient client = ((RemoteConnection) second).client;
                        RemoteService service = (RemoteService) first;
                        // The service is stored after checkThread and before startTimeout and
                        // flushQueue, so queued work is flushed only once the service is set.
                        client.checkThread();
                        Require.notNull(service);
                        client.service = service;
                        client.startTimeout();
                        client.flushQueue();
                    }
                    return;
                }
        }
    }

    /**
     * Kind 4: keeps the em1 as the second payload and its d field as the first, which run() casts
     * to WebView and destroys.
     */
    public CallbackRunnable(em1 em) {
        this.kind = 4;
        this.second = em;
        this.first = em.d;
    }

    public CallbackRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
