package app.purchase;

import android.content.SharedPreferences;
import android.util.Log;

import app.billing.AnalyticsEventLogger;
import app.billing.BillingResponseListener;
import app.billing.ProductDetails;

import com.android.billingclient.api.BillingResult;
import com.caldetro.inApp.InAppActivity;

import connector.AnalyticsConnector;
import connector.AnalyticsListenerHandle;

import db.AnalyticsEventListener;
import db.AnalyticsHub;

import deferred.AnalyticsProviderTask;
import deferred.DeferredValue;

import diagnostics.AppSessionState;

import eventlogging.TimeoutListener;

import events.EventListener;

import listeners.ListenerSet;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class ProductDetailsHandler implements BillingResponseListener, DeferredValue.AnalyticsProviderCallback {

    public final Object target;

    public ProductDetailsHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void onAnalyticsAvailable(AnalyticsProviderTask analyticsProviderTask) {
        AnalyticsHub analyticsHub = (AnalyticsHub) this.target;
        analyticsHub.getClass();
        AppSessionState logger = AppSessionState.instance;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) analyticsProviderTask.get();
        AnalyticsEventLogger analyticsEventLogger = new AnalyticsEventLogger(analyticsConnector);
        AnalyticsEventListener analyticsListener = new AnalyticsEventListener();
        // Registration is tried under "clx" first and under "crash" only if that fails; if both
        // return null, no registrar is set and the placeholder stays.
        AnalyticsListenerHandle handle = analyticsConnector.registerAnalyticsListener("clx", analyticsListener);
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = analyticsConnector.registerAnalyticsListener("crash", analyticsListener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            logger.debug("Registered Firebase Analytics listener.");
            final ListenerSet listenerSet = new ListenerSet();
            final TimeoutListener timeoutListener = new TimeoutListener(analyticsEventLogger, TimeUnit.MILLISECONDS);
            // Pending listeners are moved over and the registrar is swapped under the hub lock, so
            // registerListener calls that run at the same time still land in the new set.
            synchronized (analyticsHub) {
                for (EventListener eventListener : (ArrayList<EventListener>) analyticsHub.pendingListeners) {
                    listenerSet.registerListener(eventListener);
                }
                analyticsListener.listenerSet = listenerSet;
                analyticsListener.eventLogger = timeoutListener;
                analyticsHub.registrar = listenerSet;
                analyticsHub.eventLogger = timeoutListener;
            }
        } else {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, ArrayList productDetails) {
        InAppActivity activity = (InAppActivity) this.target;
        String billingTag = InAppActivity.billingTag;

        if (billingResult.a == 0 && !productDetails.isEmpty()) {
            ProductDetails firstDetails = (ProductDetails) productDetails.get(0);
            String price = firstDetails.a().a;
            // billingTag is overwritten even when the price is null; the price is stored in
            // preferences only when it is non-null.
            InAppActivity.billingTag = price;
            if (price != null) {
                SharedPreferences.Editor edit = activity.pricePrefs.edit();
                edit.putString("inAppPriceString", InAppActivity.billingTag);
                edit.putBoolean("inAppPriceBool", true);
                edit.apply();
            }
        } else {
            activity.priceView.setText("N.A.");
        }
    }
}
