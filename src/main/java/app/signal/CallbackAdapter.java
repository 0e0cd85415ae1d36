/*
 * Routes callbacks for two listener types, and also serves as a list builder and a signal-result
 * handler, depending on which constructor built it; the two Object fields change meaning with
 * `kind`. For the Handler-based kinds, the post* and notify* methods hand each event to the
 * Handler as a Runnable, or call the listener directly when already on that thread. The notify*
 * methods pick the listener type from `kind`: 1 casts to j9_2, and any other value casts to wj2.
 * In the list-builder role, providers are added to two lists and then passed to f82. `g` and `h`
 * receive a SignalRequest or a failure, report the outcome to a d80 callback and record an event
 * on a SignalGeneratorImpl.
 */
package app.signal;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.activity.o;

import tasks.ReadyTask;

import com.google.android.gms.internal.ads.a9_2;
import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.c9_2;
import com.google.android.gms.internal.ads.d80;
import com.google.android.gms.internal.ads.dg2;
import com.google.android.gms.internal.ads.dp0;
import com.google.android.gms.internal.ads.e8_2;
import com.google.android.gms.internal.ads.el2;
import com.google.android.gms.internal.ads.f82;
import com.google.android.gms.internal.ads.f9_2;
import com.google.android.gms.internal.ads.h82;
import com.google.android.gms.internal.ads.i9_2;
import com.google.android.gms.internal.ads.iv1;
import com.google.android.gms.internal.ads.j9_2;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.qg;
import com.google.android.gms.internal.ads.rj2;
import com.google.android.gms.internal.ads.vr;
import com.google.android.gms.internal.ads.wj2;
import com.google.android.gms.internal.ads.zt1;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackAdapter implements zt1 {
    // Selects the role this instance plays; set by the constructor used.
    public final int kind;
    /**
     * The Handler for kinds 1 and 3, the primary List for kind 2, or the d80 callback in `g`/`h`;
     * the cast applied depends on the role.
     */
    public final Object target;
    /**
     * The listener for kinds 1 and 3, the secondary List for kind 2, or the SignalGeneratorImpl
     * passed to `recordEvent` in `g`/`h`.
     */
    public final Object delegate;

    /**
     * Builds the list-builder role: both lists come from iv1.c, using the given sizes.
     */
    public CallbackAdapter(int firstSize, int secondSize) {
        this.kind = 2;
        this.target = iv1.c(firstSize);
        this.delegate = iv1.c(secondSize);
    }

    /**
     * With a null listener the Handler is dropped too, so every posting method skips its post.
     * With a non-null listener, a null Handler throws at once rather than on the first event.
     */
    public CallbackAdapter(Handler handler, wj2 listener) {
        this.kind = 3;
        this.target = listener != null ? Objects.requireNonNull(handler) : null;
        this.delegate = listener;
    }

    public CallbackAdapter(Handler handler, j9_2 listener) {
        this.kind = 1;
        this.target = listener != null ? Objects.requireNonNull(handler) : null;
        this.delegate = listener;
    }

    /**
     * Sets all three fields directly. Which methods are usable depends on the types the caller
     * passes.
     */
    public CallbackAdapter(Object delegate, int kind, Object target) {
        this.kind = kind;
        this.delegate = delegate;
        this.target = target;
    }

    /**
     * Posts an i9_2 task carrying `info`; nothing is posted when no Handler was kept.
     */
    public final void postDone(dp0 info) {
        synchronized (info) {
        }
        if (((Handler) this.target) != null) {
            ((Handler) this.target).post(new i9_2(this, 0, info));
        }
    }

    public final void postReady(dp0 info) {
        synchronized (info) {
        }
        if (((Handler) this.target) != null) {
            ((Handler) this.target).post(new f9_2(this, 2, info));
        }
    }

    /**
     * Kind 1 posts a ReadyTask, and every other kind posts a qg task with tag 4. Both do nothing
     * without a Handler.
     */
    public final void notifyReady(dp0 info) {
        switch (this.kind) {
            case 1:
                if (((Handler) this.target) != null) {
                    ((Handler) this.target).post(new ReadyTask(this, info));
                    return;
                }
                return;
            default:
                Handler handler = (Handler) this.target;
                if (handler != null) {
                    handler.post(new qg(this, info, 4));
                    return;
                }
                return;
        }
    }

    /**
     * Both branches post a DispatchTask and differ only in its tag: 2 for kind 1, and 5 otherwise.
     */
    public final void postError(Exception exception) {
        switch (this.kind) {
            case 1:
                if (((Handler) this.target) != null) {
                    ((Handler) this.target).post(new runnables.DispatchTask(this, 2, exception));
                    return;
                }
                return;
            default:
                Handler handler = (Handler) this.target;
                if (handler != null) {
                    handler.post(new runnables.DispatchTask(this, 5, exception));
                    return;
                }
                return;
        }
    }

    /**
     * Calls the listener synchronously on the current thread; this is the direct counterpart to
     * the posted error path.
     */
    public final void notifyError(final Exception exception) {
        switch (this.kind) {
            case 1:
                int i = e8_2.a;
                ((j9_2) this.delegate).H(exception);
                return;
            default:
                int i2 = e8_2.a;
                ((wj2) this.delegate).e0(exception);
                return;
        }
    }

    public final void notifyFinished(final dp0 info) {
        int i;
        switch (this.kind) {
            case 1:
                i = e8_2.a;
                ((j9_2) this.delegate).V(info);
                return;
            default:
                i = e8_2.a;
                ((wj2) this.delegate).A(info);
                return;
        }
    }

    /**
     * Switches to the Handler's thread. In the default branch the Runnable calls `notifyLoaded`
     * with the same arguments.
     */
    public final void notifyResponse(final dg2 item, final el2 detail) {
        switch (this.kind) {
            case 1:
                if (this.target != null) {
                    ((Handler) this.target).post(new c9_2(this, item, detail));
                    return;
                }
                return;
            default:
                Handler handler = (Handler) this.target;
                if (handler != null) {
                    handler.post(new Runnable() {
                        public final void run() {
                            CallbackAdapter.this.notifyLoaded(item, detail);
                        }
                    });
                    return;
                }
                return;
        }
    }

    /**
     * Each listener gets a no-argument call first, and only then the call carrying `item` and
     * `detail`.
     */
    public final void notifyLoaded(final dg2 item, final el2 detail) {
        int i;
        switch (this.kind) {
            case 1:
                i = e8_2.a;
                j9_2 listener = (j9_2) this.delegate;
                listener.G();
                listener.J(item, detail);
                return;
            default:
                i = e8_2.a;
                wj2 sink = (wj2) this.delegate;
                sink.h();
                sink.C(item, detail);
                return;
        }
    }

    /**
     * On success, forwards the generated signal to the d80 callback when the L4 flag is on.
     * Otherwise it reports the feature as disabled.
     */
    @Override
    public final void g(Object result) {
        SignalRequest signalRequest = (SignalRequest) result;
        jr flag = vr.L4;
        bo flags = bo.d;
        if (flags.c.a(flag).booleanValue()) {
            Object generator = this.delegate;
            Object callback = this.target;
            try {
                // A null result still counts as success: the callback gets three nulls and the
                // event records rid "-1".
                if (signalRequest == null) {
                    ((d80) callback).r1(null, null, null);
                    SignalGeneratorImpl.recordEvent((SignalGeneratorImpl) generator, "sgs", "rid", "-1");
                    return;
                }
                JSONObject json;
                try {
                    // Unparseable JSON is reported as an internal error and recorded with reason
                    // "request_invalid"; the callback is not sent a signal.
                    json = new JSONObject(signalRequest.requestJson);
                } catch (JSONException e) {
                    o.V("Failed to create JSON object from the request string.");
                    ((d80) callback).U("Internal error for request JSON: ".concat(String.valueOf(e)));
                    SignalGeneratorImpl.recordEvent((SignalGeneratorImpl) generator, "sgf", "sgf_reason", "request_invalid");
                    return;
                }
                // optString yields "" for a missing key, so a missing request_id and an empty one
                // both end up as "rid_missing".
                String requestId = json.optString("request_id", "");
                if (TextUtils.isEmpty(requestId)) {
                    o.V("The request ID is empty in request JSON.");
                    ((d80) callback).U("Internal error: request ID is empty in request JSON.");
                    SignalGeneratorImpl.recordEvent((SignalGeneratorImpl) generator, "sgf", "sgf_reason", "rid_missing");
                    return;
                }
                // When E4 is on, the raw JSON is stored under its request ID before the callback
                // fires. For example, {"request_id":"abc"} is stored under "abc" and recorded with
                // rid "abc".
                if (((Boolean) flags.c.a(vr.E4)).booleanValue()) {
                    ((SignalGeneratorImpl) generator).requestStore.a(requestId, signalRequest.requestJson);
                }
                ((d80) callback).r1(signalRequest.query, signalRequest.requestJson, signalRequest.extras);
                SignalGeneratorImpl.recordEvent((SignalGeneratorImpl) generator, "sgs", "rid", requestId);
                return;
            } catch (RemoteException e2) {
                // A RemoteException from the callback is only logged, and no further event is
                // recorded.
                o.R("", e2);
                return;
            }
        }
        try {
            ((d80) this.target).U("QueryInfo generation has been disabled.");
        } catch (RemoteException e22) {
            o.P("QueryInfo generation has been disabled.".concat(String.valueOf(e22)));
        }
    }

    /**
     * Failure path: the error is reported under "SignalGeneratorImpl.generateSignals" before the
     * event is recorded and the callback is told.
     */
    @Override
    public final void h(Throwable error) {
        // May be null. String.valueOf then makes the callback message "Internal error. null",
        // while the event receives the null itself as its reason.
        String message = error.getMessage();
        services.ServiceRegistry.instance.exceptionReporter.report("SignalGeneratorImpl.generateSignals", error);
        SignalGeneratorImpl.recordEvent((SignalGeneratorImpl) this.delegate, "sgf", "sgf_reason", message);
        try {
            ((d80) this.target).U("Internal error. ".concat(String.valueOf(message)));
        } catch (RemoteException e) {
            o.R("", e);
        }
    }

    /**
     * Like `notifyError`, calls the listener directly, passing start, duration and name unchanged.
     */
    public final void notifyProgress(final long start, final long duration, final String name) {
        switch (this.kind) {
            case 1:
                int i = e8_2.a;
                ((j9_2) this.delegate).I(start, duration, name);
                return;
            default:
                int i2 = e8_2.a;
                ((wj2) this.delegate).f(start, duration, name);
                return;
        }
    }

    /**
     * The posted task takes the name first, then start and duration, which differs from this
     * method's parameter order.
     */
    public final void notifyStats(final long start, final long duration, final String name) {
        switch (this.kind) {
            case 1:
                if (this.target != null) {
                    ((Handler) this.target).post(new a9_2(this, name, start, duration));
                    return;
                }
                return;
            default:
                Handler handler = (Handler) this.target;
                if (handler != null) {
                    handler.post(new rj2(this, name, start, duration));
                    return;
                }
                return;
        }
    }

    /**
     * Only valid for the list-builder role. For the Handler-based kinds, `target` is a Handler and
     * the cast throws ClassCastException.
     */
    public final void addPrimary(h82 provider) {
        ((List) this.target).add(provider);
    }

    public final void addSecondary(h82 provider) {
        ((List) this.delegate).add(provider);
    }

    /**
     * Passes the builder's two lists themselves to f82, so later adds through this instance reach
     * the built object too.
     */
    public final f82 build() {
        return new f82<>((List) this.target, (List) this.delegate);
    }
}
