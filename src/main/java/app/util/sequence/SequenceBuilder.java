/*
 * Abstract producer side of a sequence, yielding one value or every item of an iterator in
 * continuation-passing style.
 */
package app.util.sequence;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import java.util.Iterator;

public abstract class SequenceBuilder<T> {
    public abstract void yieldValue(Object value, Continuation continuation);

    public abstract Object yieldAllFrom(Iterator<? extends T> it, Continuation<? super Unit> continuation);
}
