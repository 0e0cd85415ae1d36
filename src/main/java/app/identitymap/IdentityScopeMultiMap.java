/*
 * Maps values, compared by reference, to ScopeSets of scopes. A value's slot in values and
 * scopeSets never moves while it is present. The first size entries of valueOrder list occupied
 * slots sorted by System.identityHashCode of their value, and the entries after size list free
 * slots for reuse. indexOf binary-searches that ordered prefix and returns a position in
 * valueOrder, which bucketAt and remove translate to a slot. Capacity starts at 50 and doubles
 * once every slot is taken.
 */
package app.identitymap;

import java.util.Arrays;

import re.Intrinsics;

public final class IdentityScopeMultiMap<T> {
    public int size;
    public int[] valueOrder;
    public Object[] values;
    public ScopeSet<T>[] scopeSets;


    public final void add(Object value, Object scope) {
        int itemIndex;

        if (size > 0) {
            itemIndex = indexOf(value);
            if (itemIndex >= 0) {
                bucketAt(itemIndex).add((T) scope);
                return;
            }
        } else {
            itemIndex = -1;
        }

        // indexOf's -(p + 1) becomes -p here and p below; with size 0, the -1 seed gives insertion
        // point 0.
        itemIndex++;
        int insertionPoint = -itemIndex;

        ScopeSet<T> set;
        if (size < valueOrder.length) {
            // Takes the first free slot and reuses its old ScopeSet if one exists; the shift below
            // overwrites valueOrder[size], which is already read into index.
            int index = valueOrder[size];
            values[index] = value;
            set = scopeSets[index];
            if (set == null) {
                set = new ScopeSet<>();
                scopeSets[index] = set;
            }
            if (insertionPoint < size) {
                System.arraycopy(valueOrder, insertionPoint, valueOrder, insertionPoint + 1, size - insertionPoint);
            }
            valueOrder[insertionPoint] = index;
            size++;
        } else {
            // Full means every slot from 0 to size - 1 is occupied, so the new value takes slot
            // size and the slots after it join the free tail in order.
            int newCapacity = valueOrder.length * 2;

            scopeSets = Arrays.copyOf(scopeSets, newCapacity);

            set = new ScopeSet<>();
            scopeSets[size] = set;

            values = Arrays.copyOf(values, newCapacity);
            values[size] = value;

            int[] newOrder = new int[newCapacity];
            for (int i = size + 1; i < newCapacity; i++) {
                newOrder[i] = i;
            }

            if (insertionPoint < size) {
                System.arraycopy(valueOrder, insertionPoint, newOrder, insertionPoint + 1, size - insertionPoint);
            }
            newOrder[insertionPoint] = size;

            if (insertionPoint > 0) {
                System.arraycopy(valueOrder, 0, newOrder, 0, insertionPoint);
            }
            valueOrder = newOrder;
            size++;
        }

         set.add((T) scope);
    }

    /**
     * Binary search over valueOrder positions that scans equal-hash runs by reference; it returns
     * the position or -(insertion point + 1).
     */
    public final int indexOf(Object value) {
        int identityHashCode = System.identityHashCode(value);
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;

            Object midValue = values[valueOrder[mid]];
            Intrinsics.c(midValue);

            int midValIdentityHashCode = System.identityHashCode(midValue);

            if (midValIdentityHashCode < identityHashCode) {
                low = mid + 1;
            } else if (midValIdentityHashCode > identityHashCode) {
                high = mid - 1;
            } else {
                if (value == midValue) {
                    return mid;
                }
                int i = mid - 1;
                while (-1 < i) {
                    Object before = values[valueOrder[i]];
                    Intrinsics.c(before);

                    if (before == value) {
                        return i;
                    }

                    if (System.identityHashCode(before) != identityHashCode) {
                        break;
                    } else {
                        i--;
                    }
                }
                int j = mid + 1;
                int end = size;
                while (j < end) {
                    Object after = values[valueOrder[j]];
                    Intrinsics.c(after);

                    if (after == value) {
                        return j;
                    } else if (System.identityHashCode(after) == identityHashCode) {
                        j++;
                    } else {
                        return -(j + 1);
                    }
                }
                return -(size + 1);
            }
        }
        return -(low + 1);
    }

    public final boolean contains(Object element) {
        return indexOf(element) >= 0;
    }

    public final ScopeSet<T> bucketAt(int itemIndex) {
        int index = valueOrder[itemIndex];
        ScopeSet<T> set = scopeSets[index];
        Intrinsics.c(set);
        return set;
    }

    /**
     * Returns whether the scope was in the set; the value itself is dropped only once its set
     * becomes empty.
     */
    public final boolean remove(Object value, T scope) {
        int itemIndex = indexOf(value);
        if (itemIndex >= 0) {
            int index = valueOrder[itemIndex];
            ScopeSet<T> set = scopeSets[index];
            if (set == null) {
                return false;
            }
            boolean removed = set.remove(scope);
            if (set.size == 0) {

                int tailStart = itemIndex + 1;

                int end = size;
                if (tailStart < end) {
                    System.arraycopy(valueOrder, tailStart, valueOrder, itemIndex, end - tailStart);
                }

                // Writing the freed slot at the old last position puts it first in the free tail
                // once size shrinks; its ScopeSet stays allocated for reuse.
                valueOrder[size - 1] = index;
                values[index] = null;
                size--;
            }
            return removed;
        } else {
            return false;
        }
    }

    /**
     * Single pass that removes scope from every set and keeps values whose sets stay non-empty.
     * Survivors are swapped forward in their original order, so the prefix stays sorted. The swaps
     * also keep valueOrder a permutation, so emptied slots land in the free tail. Example: order
     * [a, b, c] where b empties becomes [a, c, b] with size 2.
     */
    public final void removeScope(T scope) {

        int newIndex = 0;

        int count = size;
        for (int i = 0; i < count; i++) {
            int index = valueOrder[i];
            ScopeSet<T> set = scopeSets[index];
            Intrinsics.c(set);

            set.remove(scope);
            if (set.size > 0) {
                if (newIndex != i) {
                    int displacedIndex = valueOrder[newIndex];

                    valueOrder[newIndex] = index;
                    valueOrder[i] = displacedIndex;
                }
                newIndex++;
            }
        }

        int i = newIndex;
        int end = size;
        while (i < end) {
            values[valueOrder[i]] = null;
            i++;
        }
        size = newIndex;
    }


    public IdentityScopeMultiMap() {
        // valueOrder starts as the identity permutation, so slots are handed out as 0, 1, 2 and so
        // on.
        int[] indices = new int[50];
        for (int i = 0; i < 50; i++) {
            indices[i] = i;
        }
        valueOrder = indices;
        values = new Object[50];
        scopeSets = new ScopeSet[50];
    }
}
