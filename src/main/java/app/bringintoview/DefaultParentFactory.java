/*
 * Default-value factory for parentKey that always returns null, so reading the key with no
 * responder provided gives null.
 */
package app.bringintoview;

import app.functional.Function0;

import re.Lambda;

public final class DefaultParentFactory extends Lambda implements Function0 {
    public static final DefaultParentFactory INSTANCE = new DefaultParentFactory();

    public DefaultParentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
