/*
 * Broadcast receiver that passes each intent it receives to its registrar's onIntentReceived,
 * ignoring the delivering context.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ForwardingReceiver extends BroadcastReceiver {
    public final BroadcastRegistrar registrar;

    public ForwardingReceiver(BroadcastRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.registrar.onIntentReceived(intent);
    }
}
