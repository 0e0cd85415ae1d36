/*
 * Registers a forwarder with the measurement client at construction, so each event it accepts
 * reaches the relay held in listener.
 */
package app.analytics;

import connector.EventConnector;

import measurement.MeasurementClient;

import relay.EventRelay;

public final class EventBridge {
   public final EventConnector.Callback listener;

   public EventBridge(MeasurementClient client, EventRelay relay) {
      this.listener = relay;
      client.addEventListener(new EventForwarder(this));
   }
}
