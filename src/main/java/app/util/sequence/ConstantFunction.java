/*
 * Zero-argument function that returns the value given at construction on every call.
 */
package app.util.sequence;

import app.functional.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConstantFunction extends Lambda<Object> implements Function0<Object> {
    public final Object value;

    public ConstantFunction(Object value) {
        super(0);
        this.value = value;
    }

    @Override // app.functional.Function0
    public final Object invoke() {
        return this.value;
    }
}
