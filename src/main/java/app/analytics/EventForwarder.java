/*
 * Forwards each event that has a non-null origin and whose name is not in InternalEvents.NAMES to
 * the bridge's relay as message code 3, packing the name, the timestamp and the params into a new
 * Bundle.
 */
package app.analytics;

import android.os.Bundle;

import measurement.MeasurementClient;

import relay.EventRelay;

public final class EventForwarder implements MeasurementClient.EventListener {
   public final EventBridge target;

   public EventForwarder(EventBridge target) {
      this.target = target;
   }

   @Override
   public final void onEvent(long timestamp, Bundle params, String origin, String name) {
      if (origin != null && !InternalEvents.NAMES.contains(name)) {
         Bundle bundle = new Bundle();
         bundle.putString("name", name);
         bundle.putLong("timestampInMillis", timestamp);
         bundle.putBundle("params", params);
         ((EventRelay) this.target.listener).onMessage(3, bundle);
      }
   }
}
