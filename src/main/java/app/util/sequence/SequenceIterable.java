package app.util.sequence;

import app.markers.MappedMarker;
import app.sequences.SourceSequence;

/**
 * Lets a sequence be used as an Iterable. Repeat traversal works only if the wrapped sequence
 * allows it.
 */
public final class SequenceIterable implements Iterable<Object>, MappedMarker {
    public final app.util.sequence.Sequence sequence;

    public SequenceIterable(SourceSequence sequence) {
        this.sequence = sequence;
    }

    @Override // java.lang.Iterable
    public final java.util.Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
