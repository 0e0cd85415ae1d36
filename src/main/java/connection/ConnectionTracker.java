/*
 * Wraps Context.bindService and Context.unbindService behind a lazily created singleton and
 * records every bound ServiceConnection, except UntrackedConnection instances, in a concurrent
 * map. A bind first refuses targets whose package is marked stopped, then records the connection,
 * binds, and drops the record again if binding fails or throws. An unbind of a recorded connection
 * unbinds the stored value and removes the record in a finally block. Both unbind paths catch
 * IllegalArgumentException, IllegalStateException and NoSuchElementException and ignore them.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.compose.ui.platform.c2_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import common.Checks;
import common.UntrackedConnection;

import packages.PackageManagerLookup;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed tracker.
     */
    public static volatile ConnectionTracker instance = null;
    /**
     * Each entry maps a connection to itself; the stored value is what unbindService later passes
     * to the platform.
     */
    public final ConcurrentHashMap bindings = new ConcurrentHashMap();

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each creating one.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Checks.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    /**
     * Returns false without binding when the target package carries ApplicationInfo.FLAG_STOPPED.
     * Connections that are not UntrackedConnection are recorded before binding and dropped again
     * if the bind fails or throws.
     */
    public final boolean bindServiceInternal(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        // Only intents with an explicit component get the stopped-package check; implicit intents
        // go straight to binding.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            // The result is not used; every target package is checked below.
            "com.google.android.gms".equals(packageName);
            try {
                // An unknown package (NameNotFoundException) is ignored and the bind still goes
                // ahead.
                if ((PackageManagerLookup.of(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        // The executor overload is used only from API 29 (Q) and only when an executor is given;
        // otherwise the plain three-argument bind runs.
        boolean supportsExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        boolean bound = true;
        if (!(serviceConnection instanceof UntrackedConnection)) {
            ConcurrentHashMap concurrentHashMap = this.bindings;
            // Recorded before the bind call. Rebinding the very same instance gets itself back and
            // logs nothing; the warning fires only when a different object that equals it is
            // already stored, and that earlier object stays as the value.
            ServiceConnection previous = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (previous != null && serviceConnection != previous) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
            }
            try {
                if (!supportsExecutor || executor == null) {
                    bound = context.bindService(intent, serviceConnection, flags);
                } else {
                    bound = c2_2.d(flags, context, intent, serviceConnection, executor);
                }
                if (!bound) {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // connection.
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                }
                return bound;
            } catch (Throwable th) {
                // The record is dropped before rethrowing, so a bind that throws leaves no entry
                // behind.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }
        if (!supportsExecutor || executor == null) {
            bound = context.bindService(intent, serviceConnection, flags);
        } else {
            bound = c2_2.d(flags, context, intent, serviceConnection, executor);
        }
        return bound;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // The caller name is the context's class name, and with no executor this always takes the
        // plain bindService path.
        return bindServiceInternal(context, context.getClass().getName(), intent, serviceConnection, flags, null);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof UntrackedConnection)) {
            ConcurrentHashMap concurrentHashMap = this.bindings;
            // A connection that was never recorded, or was already removed, falls through to the
            // direct unbind below, so unbinding twice does not throw.
            if (concurrentHashMap.containsKey(serviceConnection)) {
                try {
                    ServiceConnection trackedConnection = (ServiceConnection) concurrentHashMap.get(serviceConnection);
                    try {
                        context.unbindService(trackedConnection);
                        return;
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
                        return;
                    }
                } finally {
                    // Runs on every path out of the try, including the early returns, so the
                    // record is gone after any unbind attempt.
                    concurrentHashMap.remove(serviceConnection);
                }
            }
        }
        try {
            context.unbindService(serviceConnection);
            return;
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
            return;
        }
    }
}
