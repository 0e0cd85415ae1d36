/*
 * Lazy map over another sequence: nothing is transformed until an item is taken, and each next
 * call applies transform to exactly one source item. Each iterator call opens a fresh source
 * iterator, so separate traversals do not share position.
 */
package app.util.sequence;

import kotlin.sequences.Sequence;
import app.functional.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public TransformingSequence(Sequence<? extends T> source, Function1<? super T, ? extends R> transform) {
        // These unchecked casts only narrow the wildcard types for storage; no value is converted.
        this.source = (Sequence<T>) source;
        this.transform = (Function1<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        final class TransformingIterator implements java.util.Iterator<R>, KMappedMarker {
            public final Iterator<T> sourceIterator = TransformingSequence.this.source.iterator();

            public TransformingIterator() {
            }

            @Override // java.util.Iterator
            public final R next() {
                return TransformingSequence.this.transform.invoke(this.sourceIterator.next());
            }

            @Override // java.util.Iterator
            public final boolean hasNext() {
                // hasNext never calls transform, so transform runs once per next, and null results
                // pass through for FilteringSequence to drop.
                return this.sourceIterator.hasNext();
            }

            @Override // java.util.Iterator
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new TransformingIterator();
    }
}
