/*
 * Sequence view of one existing iterator; each iterator call returns that same object, so its
 * items can be walked only once in total.
 */
package app.util.sequence;

import kotlin.sequences.Sequence;
import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {
    public final Iterator source;

    public IteratorSequence(Iterator iterator) {
        this.source = iterator;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.source;
    }
}
