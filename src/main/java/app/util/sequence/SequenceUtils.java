/*
 * Two terminal operations on a Sequence: get the item at an index by walking from the start, or
 * collect every item into a list.
 */
package app.util.sequence;

import app.collections.ListUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import java.util.ArrayList;
import java.util.List;

public class SequenceUtils extends SequenceOperations {

    public static final <T> T elementAt(Sequence<? extends T> sequence, int index) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // A negative index skips the walk and throws at once; an index past the end throws only
        // after the whole sequence is used up. Example: index 2 on x, y, z returns z on the third
        // step.
        if (index >= 0) {
            int position = 0;
            for (java.util.Iterator<? extends T> it = sequence.iterator(); it.hasNext();) {
                T t = it.next();
                int nextPosition = position + 1;
                if (index == position) {
                    return t;
                }
                position = nextPosition;
            }
        }
        throw new IndexOutOfBoundsException("Sequence doesn't contain element at index " + index + ".");
    }

    /**
     * Drains the whole iterator, so a sequence that never ends never returns; the filled ArrayList
     * is passed through ListUtils.toReadOnlyList.
     */
    public static final <T> List<T> toList(Sequence<? extends T> sequence) {
        ArrayList arrayList = new ArrayList();
        java.util.Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return ListUtils.toReadOnlyList(arrayList);
    }
}
