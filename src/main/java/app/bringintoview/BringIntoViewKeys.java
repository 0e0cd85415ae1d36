package app.bringintoview;

import c9.BillingErrorFactory;

/**
 * Holds the key BringIntoViewNode reads to find its enclosing responder.
 */
public final class BringIntoViewKeys {
    // Key for the enclosing responder; the default value is no responder.
    public static final i1.e_2<BringIntoViewResponder> parentKey = BillingErrorFactory.createLocal(DefaultParentFactory.INSTANCE);
}
