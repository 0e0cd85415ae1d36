/*
 * Shared one-argument predicate that answers true for null and false for any other item, boxed as
 * a Boolean.
 */
package app.util.sequence;

import app.functional.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullCheckPredicate extends Lambda implements Function1 {
    public static final NullCheckPredicate INSTANCE = new NullCheckPredicate();

    public NullCheckPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object item) {
        return Boolean.valueOf(item == null);
    }
}
