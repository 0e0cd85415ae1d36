/*
 * Adapts a Sequence to Iterable so it works in for-each loops; each iterator call is passed
 * straight to the wrapped sequence.
 */
package app.util.sequence;

import kotlin.sequences.Sequence;
import kotlin.jvm.internal.markers.KMappedMarker;


public final class SequenceIterable implements Iterable<Object>, KMappedMarker {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override // java.lang.Iterable
    public final java.util.Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
