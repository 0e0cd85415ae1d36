/*
 * Registers a listener on the measurement client that passes on only the events whose names are in
 * allowedEvents, sending them to the relay.
 */
package app.analytics;

import connector.EventConnector;

import java.util.HashSet;

import measurement.MeasurementClient;

import relay.EventRelay;

public final class EventFilter {
   public final EventConnector.Callback listener;
   public final HashSet allowedEvents;

   public EventFilter(MeasurementClient client, EventRelay relay) {
      this.listener = relay;
      // Starts empty, so nothing is relayed until names are added to it.
      this.allowedEvents = new HashSet();
      client.addEventListener(new EventFilterListener(this));
   }
}
