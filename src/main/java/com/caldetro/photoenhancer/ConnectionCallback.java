package com.caldetro.photoenhancer;

import adlisteners.VoidCallback;

/**
 * Completion of ads initialization needs no action here.
 */
public final class ConnectionCallback implements VoidCallback {
    @Override
    public final void onComplete() {
    }
}
