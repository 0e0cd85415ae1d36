package app.purchase;

import android.database.Cursor;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.caldetro.inApp.InAppActivity;

import db.AnalyticsHub;

import events.EventListener;
import events.ListenerRegistrar;
import events.PlaceholderListenerRegistrar;

import format.EncodingFormat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.provider.SubscriptionStore;

public final class PurchaseUpdateHandler implements SubscriptionStore.RowConsumer, ListenerRegistrar {

    public final Object target;

    public PurchaseUpdateHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void registerListener(EventListener eventListener) {
        // The lock is the same hub monitor that ProductDetailsHandler holds while it swaps in the
        // real registrar, so no listener is lost in between.
        AnalyticsHub analyticsHub = (AnalyticsHub) this.target;
        synchronized (analyticsHub) {
            // Listeners are kept until a real registrar replaces the placeholder
            if (analyticsHub.registrar instanceof PlaceholderListenerRegistrar) {
                analyticsHub.pendingListeners.add(eventListener);
            }
            analyticsHub.registrar.registerListener(eventListener);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Cursor rows are read as id in column 0 and the two SkuPair strings in columns 1 and 2;
        // rows are grouped into a set per id.
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        EncodingFormat defaultFormat = SubscriptionStore.DEFAULT_FORMAT;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // Duplicate pairs for one id collapse in the HashSet, as long as SkuPair defines
            // equality.
            Set set = (Set) map.get(id);
            if (set == null) {
                set = new HashSet();
                map.put(id, set);
            }
            set.add(new SubscriptionStore.SkuPair(cursor.getString(1), cursor.getString(2)));
        }
        // Only the map is filled in; the returned value is always null.
        return null;
    }

    public final void handlePurchases(BillingResult billingResult, List list) {
        InAppActivity inAppActivity = (InAppActivity) this.target;
        String billingTag = InAppActivity.billingTag;
        // A non-zero response code or a null list is ignored, and each purchase is handled in list
        // order.
        if (billingResult.a == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                inAppActivity.handlePurchase(purchase);
            }
        }
    }
}
