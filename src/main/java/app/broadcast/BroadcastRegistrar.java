/*
 * Keeps a single ForwardingReceiver registered for the filter while the registrar is enabled or
 * its listener set is non-empty, and unregisters it once both are false. Subclasses handle each
 * matching intent in onIntentReceived. The synchronized setEnabled stores the flag and then calls
 * updateRegistration.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.internal.ads.k31;

import java.util.HashSet;

public abstract class BroadcastRegistrar {
    public final Context context;
    public final k31 logger;
    public final HashSet listeners;
    public final IntentFilter filter;
    public volatile boolean enabled;
    public ForwardingReceiver receiver;

    public BroadcastRegistrar(k31 logger, IntentFilter intentFilter, Context context) {
        this.listeners = new HashSet();
        this.receiver = null;
        this.enabled = false;
        this.logger = logger;
        this.filter = intentFilter;
        Context applicationContext = context.getApplicationContext();
        // Registers on the application context where one exists, falling back to the given context
        // when it is null.
        this.context = applicationContext != null ? applicationContext : context;
    }

    public abstract void onIntentReceived(Intent intent);

    public final void updateRegistration() {
        HashSet listeners = this.listeners;
        // The volatile flag is read once so both checks below see the same value.
        boolean isEnabled = this.enabled;
        if ((isEnabled || !listeners.isEmpty()) && this.receiver == null) {
            ForwardingReceiver forwardingReceiver = new ForwardingReceiver(this);
            this.receiver = forwardingReceiver;
            this.context.registerReceiver(forwardingReceiver, this.filter);
        }
        // Unregisters only when disabled, with no listeners and a live receiver; for example
        // setEnabled(true) registers, and a later setEnabled(false) with an empty set unregisters
        // and clears receiver.
        if (isEnabled || !listeners.isEmpty() || this.receiver == null) {
            return;
        }
        this.context.unregisterReceiver(this.receiver);
        this.receiver = null;
    }

    public final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.updateRegistration();
    }
}
