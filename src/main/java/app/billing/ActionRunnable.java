/*
 * Runs one of several deferred actions, picked by the integer kind, on two untyped payloads that
 * the constructors store and run() casts back according to that kind. Kind 0 sends a fixed billing
 * result to a logger and then to a listener. Kind 1 places a native ad's media view into the ad
 * view's hierarchy, queues a kind-3 CallbackRunnable, and then loads media or falls back to a
 * static image. Kind 2 replaces the stored id in a measurement host's IdentityStore, kind 3
 * forwards a service disconnection, and every other kind gives a failed task's exception to a
 * failure listener. Each kind must be paired with payloads of the matching types, or the casts in
 * run() throw ClassCastException.
 */
package app.billing;

import adutil.MediaCallback;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.HostedComponent;

import checks.Require;

import com.caldetro.inApp.InAppActivity;
import com.google.android.gms.internal.ads.bo;
import com.google.android.gms.internal.ads.fu0;
import com.google.android.gms.internal.ads.gu;
import com.google.android.gms.internal.ads.hu0;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.nd0;
import com.google.android.gms.internal.ads.nr;
import com.google.android.gms.internal.ads.tt0;
import com.google.android.gms.internal.ads.ut;
import com.google.android.gms.internal.ads.vr;
import com.google.android.gms.internal.ads.vt;
import com.google.android.gms.internal.ads.xt0;
import com.google.android.gms.internal.ads.yr1;
import com.google.android.gms.internal.ads.yu0;
import com.google.android.gms.internal.ads.zt;

import support.BillingErrorFactory;
import support.IdentityStore;
import support.MeasurementComponent;
import support.MeasurementHost;
import support.RemoteConnection;
import support.RemoteServiceClient;

import tasks.FailureCallback;
import tasks.FailureListener;
import tasks.TaskResult;

import widget.AdFrameLayout;

import wrapping.Unwrapper;
import wrapping.Wrapped;

/**
 * Holds a kind code and two payloads in final fields that are set once by either constructor and
 * never changed.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 3 goes to the failure-listener
     * branch.
     */
    public final int kind;
    /**
     * The runtime type of both payloads depends on kind, for example a BillingController and a
     * BillingResultListener for kind 0, or a TaskResult and a FailureCallback for the default
     * branch.
     */
    public final Object first;
    public final Object second;

    /**
     * Takes the first payload, then the kind, then the second payload; the other constructor takes
     * the two payloads in reverse order before the kind.
     */
    public ActionRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Holds 1, which kind 2 uses as its "id changed" flag value.
        int i = 1;
        switch (kind) {
            case 0:
                {
                    // Kind 0: the error event is logged before the listener is told, and both
                    // receive the same fixed result object.
                    BillingController controller = (BillingController) first;
                    BillingResultListener listener = (BillingResultListener) second;
                    BillingLogger logger = controller.logger;
                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.k;
                    logger.log(BillingErrorFactory.create(24, 3, result));
                    ((InAppActivity.BillingListener) listener).onResult(result);
                    return;
                }
            case 1:
                {
                    hu0 renderer = (hu0) first;
                    yu0 adView = (yu0) second;
                    xt0 adConfig = renderer.c;
                    boolean enabled = adConfig.d();
                    Context context = null;
                    ViewGroup group;
                    // A placeholder group is looked for only when adConfig.d() or adConfig.b() is
                    // true; the two asset ids are tried in order and the first one that maps to a
                    // ViewGroup wins, otherwise group stays null.
                    findGroup: {
                        if (enabled || adConfig.b()) {
                            String[] assetIds = {"1098", "3011"};
                            for (int index = 0; index < 2; index++) {
                                View view = adView.C2(assetIds[index]);
                                if (view != null && view instanceof ViewGroup) {
                                    group = (ViewGroup) view;
                                    break findGroup;
                                }
                            }
                        }
                        group = null;
                    }
                    Context viewContext = adView.m1().getContext();
                    // -2 is WRAP_CONTENT for both dimensions; hu0.b adjusts these params only when
                    // no placeholder group was found.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    tt0 nativeAd = renderer.d;
                    View view;
                    // Order of preference: the ready view from nativeAd.S(); else a new vt built
                    // from R() when R() is a ut; else there is no view and the insertion step is
                    // skipped.
                    if (nativeAd.S() != null) {
                        view = nativeAd.S();
                        zt adOptions = renderer.i;
                        if (adOptions != null && group == null) {
                            hu0.b(params, adOptions.z);
                            view.setLayoutParams(params);
                        }
                    } else if (!(nativeAd.R() instanceof ut)) {
                        view = null;
                    } else {
                        ut mediaInfo = (ut) nativeAd.R();
                        if (group == null) {
                            hu0.b(params, mediaInfo.C);
                        }
                        view = new vt(viewContext, mediaInfo, params);
                        nr descriptionFlag = vr.W1;
                        view.setContentDescription(bo.d.c.a(descriptionFlag));
                    }
                    if (view != null) {
                        // A view can have only one parent, so it is detached first; addView would
                        // otherwise throw IllegalStateException.
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        // With a placeholder, the view replaces all of its children; without one,
                        // it is wrapped in an AdFrameLayout of -1 by -1 (MATCH_PARENT) and
                        // appended to b3(), or left unattached if b3() returns null.
                        if (group != null) {
                            group.removeAllViews();
                            group.addView(view);
                        } else {
                            AdFrameLayout frame = new AdFrameLayout(adView.m1().getContext());
                            frame.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                            frame.addView(view);
                            ViewGroup container = adView.b3();
                            if (container != null) {
                                container.addView(frame);
                            }
                        }
                        adView.j4(adView.o(), view);
                    }
                    // Walks the ids in fu0.I in order, up to the count y, and stops at the first
                    // one that resolves to a ViewGroup; mediaGroup stays null if none does.
                    yr1 containerIds = fu0.I;
                    int count = containerIds.y;
                    int index = 0;
                    ViewGroup mediaGroup;
                    while (true) {
                        if (index >= count) {
                            mediaGroup = null;
                            break;
                        }
                        View candidate = adView.C2((String) containerIds.get(index));
                        // The index advances before the type check, so an id that does not match
                        // moves on instead of being retried forever.
                        index++;
                        if (candidate instanceof ViewGroup) {
                            mediaGroup = (ViewGroup) candidate;
                            break;
                        }
                    }
                    // The kind-3 task is handed to renderer.h.execute whether or not a group was
                    // found; it gets the possibly null group and reports based on that.
                    CallbackRunnable mediaTask = new CallbackRunnable(renderer, 3, mediaGroup);
                    renderer.h.execute(mediaTask);
                    if (mediaGroup != null) {
                        nd0 loader;
                        MediaCallback callback;
                        // When renderer.c(mediaGroup, true) accepts the group, the loader from
                        // nativeAd.o() is used; a null o() ends the method without loading.
                        if (renderer.c(mediaGroup, true)) {
                            if (nativeAd.o() == null) {
                                return;
                            }
                            loader = nativeAd.o();
                            callback = new MediaCallback(adView, mediaGroup);
                        } else {
                            jr imageFlag = vr.Y5;
                            bo settings = bo.d;
                            // The loader from nativeAd.p() is used only when the imageFlag setting
                            // is on and renderer.c(mediaGroup, false) accepts; otherwise the group
                            // is cleared and a static image is tried instead.
                            if (!settings.c.a(imageFlag).booleanValue() || !renderer.c(mediaGroup, false)) {
                                // Falls back to showing the main image of the ad
                                mediaGroup.removeAllViews();
                                View rootView = adView.m1();
                                if (rootView != null) {
                                    context = rootView.getContext();
                                }
                                // A missing root view, context, image source or drawable ends the
                                // method quietly, leaving the cleared group empty.
                                if (context != null) {
                                    gu images = renderer.j.a();
                                    if (images != null) {
                                        Wrapped wrappedDrawable;
                                        try {
                                            if (false) {
                                                throw (RemoteException) null;
                                            }
                                            wrappedDrawable = images.d();
                                            if (wrappedDrawable == null) {
                                                return;
                                            }
                                        } catch (RemoteException e) {
                                            androidx.activity.o.V("Could not get main image drawable");
                                            return;
                                        }
                                        Drawable drawable = (Drawable) Unwrapper.unwrap(wrappedDrawable);
                                        if (drawable != null) {
                                            ImageView imageView = new ImageView(context);
                                            imageView.setImageDrawable(drawable);
                                            Wrapped wrappedScale = adView.t();
                                            ImageView.ScaleType scaleType;
                                            // CENTER_INSIDE is the default; the scale type from
                                            // adView.t() is used only when it is non-null and the
                                            // scaleFlag setting is on.
                                            if (wrappedScale != null) {
                                                jr scaleFlag = vr.U3;
                                                if (settings.c.a(scaleFlag).booleanValue()) {
                                                    scaleType = (ImageView.ScaleType) Unwrapper.unwrap(wrappedScale);
                                                } else {
                                                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                                                }
                                            } else {
                                                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                                            }
                                            imageView.setScaleType(scaleType);
                                            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                            mediaGroup.addView(imageView);
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                            if (nativeAd.p() == null) {
                                return;
                            }
                            loader = nativeAd.p();
                            callback = new MediaCallback(adView, mediaGroup);
                        }
                        // Both paths that reach this call have built a MediaCallback on adView and
                        // mediaGroup; only the loader differs.
                        loader.O0(callback);
                    }
                    return;
                }
            case 2:
                {
                    // Kind 2: the new id is always stored, and reset() runs afterwards only when
                    // an earlier id existed and differs. For example, null to "a" just stores it,
                    // "a" to "a" just stores it, and "a" to "b" stores it and then resets.
                    HostedComponent component = (MeasurementComponent) first;
                    String id = (String) second;
                    IdentityStore store = ((MeasurementHost) component.host).getIdentityStore();
                    String currentId = store.currentId;
                    int changed = currentId == null || currentId.equals(id) ? 0 : i;
                    store.currentId = id;
                    if (changed != 0) {
                        ((MeasurementHost) component.host).getIdentityStore().reset();
                    }
                    return;
                }
            case 3:
                // Kind 3: the first payload is the ComponentName and the second is the
                // RemoteConnection whose client is notified.
                RemoteServiceClient.onServiceDisconnected(((RemoteConnection) second).client, (ComponentName) first);
                return;
            default:
                // Default branch: the listener is read and called while the callback's lock is
                // held; a null listener means nothing is delivered.
                synchronized (((FailureCallback) second).lock) {
                    FailureListener listener = ((FailureCallback) second).listener;
                    if (listener != null) {
                        Exception exception = ((TaskResult) first).getException();
                        Require.notNull(exception);
                        listener.onFailure(exception);
                    }
                    return;
                }
        }
    }

    /**
     * Fills the same fields with the second payload first; the two constructors differ only in
     * parameter order, (Object, int, Object) versus (Object, Object, int).
     */
    public ActionRunnable(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
