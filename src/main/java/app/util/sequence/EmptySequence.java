/*
 * Shared sequence with no items; each iterator call returns the same EmptyIterator, so iteration
 * ends at once.
 */
package app.util.sequence;

import kotlin.sequences.Sequence;
import kotlin.collections.EmptyIterator;
import java.util.Iterator;

public final class EmptySequence implements Sequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
