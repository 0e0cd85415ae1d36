/*
 * Relays an event to the filter's relay only when its name is in the filter's allowed set, sending
 * the mapped name under key "events" with message code 2.
 */
package app.analytics;

import android.os.Bundle;

import androidx.compose.ui.platform.g1_2;

import events.EventNameMaps;

import measurement.MeasurementClient;

import relay.EventRelay;

public final class EventFilterListener implements MeasurementClient.EventListener {
   public final EventFilter filter;

   public EventFilterListener(EventFilter filter) {
      this.filter = filter;
   }

   @Override
   public final void onEvent(long timestamp, Bundle params, String origin, String name) {
      EventFilter filter = this.filter;
      // Checked on every event, so while the set is empty every event is dropped here.
      if (!filter.allowedEvents.contains(name)) {
         return;
      }
      Bundle bundle = new Bundle();
      // map the event name, falling back to the original name
      String mapped = g1_2.x(name, EventNameMaps.SOURCE_NAMES, EventNameMaps.MAPPED_NAMES);
      bundle.putString("events", mapped != null ? mapped : name);
      ((EventRelay) filter.listener).onMessage(2, bundle);
   }
}
