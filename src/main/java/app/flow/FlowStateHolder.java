/*
 * Value holder that is also a one-argument function and offers an explicit release.
 */
package app.flow;

import app.functional.Function1;

public interface FlowStateHolder<T, V> extends ValueHolder<V>, Function1<T, V> {
    void release();
}
