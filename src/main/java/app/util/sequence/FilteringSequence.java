/*
 * Lazy filter over another sequence: an item passes when the predicate's result equals sendWhen.
 * The one constructor fixes the predicate to NullCheckPredicate and sendWhen to false, so only the
 * non-null outputs of a TransformingSequence come through. FilteringIterator pulls from the source
 * only when hasNext or next needs an item, and holds one look-ahead item.
 */
package app.util.sequence;

import kotlin.sequences.Sequence;
import app.functional.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringSequence<T> implements Sequence<T> {
    public final boolean sendWhen;
    public final Function1<T, Boolean> predicate;
    public final Sequence<T> source;

    public FilteringSequence(TransformingSequence transformingSequence) {
        NullCheckPredicate nullCheckPredicate = NullCheckPredicate.INSTANCE;
        this.source = transformingSequence;
        this.sendWhen = false;
        this.predicate = nullCheckPredicate;
    }

    public static final class FilteringIterator<T> implements Iterator, KMappedMarker {
        public final FilteringSequence<T> owner;
        public final Iterator sourceIterator;
        /**
         * -1 means the look-ahead has not been done yet; once the state reaches 0 nothing resets
         * it, so the iterator stays finished.
         */
        public int state;
        public Object nextItem;

        public FilteringIterator(FilteringSequence<T> filteringSequence) {
            this.owner = filteringSequence;
            this.sourceIterator = filteringSequence.source.iterator();
            this.state = -1;
        }

        // Advances to the next item accepted by the predicate; state 1 = found, 0 = exhausted.
        public final void computeNext() {
            int nextState;
            while (true) {
                if (!this.sourceIterator.hasNext()) {
                    nextState = 0;
                    break;
                }
                Object next = this.sourceIterator.next();
                FilteringSequence<T> sequence = this.owner;
                // Example with the null check: source a, null, b yields a, skips null because its
                // result true differs from false, then yields b.
                if (((Boolean) ((Function1) sequence.predicate).invoke(next)).booleanValue() == sequence.sendWhen) {
                    this.nextItem = next;
                    nextState = 1;
                    break;
                }
            }
            this.state = nextState;
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            // Repeated hasNext calls reuse the cached item instead of using up more source items.
            if (this.state == -1) {
                computeNext();
            }
            return this.state == 1;
        }

        @Override // java.util.Iterator
        public final Object next() {
            if (this.state == -1) {
                computeNext();
            }
            if (this.state == 0) {
                throw new NoSuchElementException();
            }
            Object item = this.nextItem;
            // Clearing the item and going back to -1 makes the next call fetch a new item rather
            // than return this one again.
            this.nextItem = null;
            this.state = -1;
            return item;
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<T> iterator() {
        return new FilteringIterator<>(this);
    }
}
