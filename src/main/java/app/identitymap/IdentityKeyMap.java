/*
 * Shares three fields between two separate jobs. As a map, keys and values are parallel arrays
 * sorted by each key's System.identityHashCode; indexOf binary-searches them, and put and remove
 * shift tails with System.arraycopy. As an ii1 seeker, b runs findFrameSample twice and compares
 * the returned samples with a target. Map methods need the no-argument constructor and seeker
 * methods need the b_2 one, because each casts the fields to its own types.
 */
package app.identitymap;

import androidx.compose.ui.platform.e0_2;

import com.google.android.gms.internal.ads.g3_2;
import com.google.android.gms.internal.ads.i21;
import com.google.android.gms.internal.ads.ii1;
import com.google.android.gms.internal.ads.md2;
import com.google.android.gms.internal.ads.r7_2;
import com.google.android.gms.internal.ads.ta2;

import app.source.Source;

// The fields hold either the map's key and value arrays or the frame seeker's state, depending on the constructor used.
public final class IdentityKeyMap implements ii1 {
    public Object keys;
    public Object values;
    public int size;

    /**
     * Capacity starts at 16 for both arrays; put doubles it when full, and nothing shrinks it.
     */
    public IdentityKeyMap() {
        keys = new Object[16];
        values = new Object[16];
    }

    /**
     * Seeker setup: keys holds the stream info, size holds the 16-bit code findFrameSample
     * matches, and values holds a fresh g3_2 whose a field is returned after a match.
     */
    public IdentityKeyMap(com.google.android.gms.internal.ads.b_2 streamInfo, int syncCode) {
        this.keys = streamInfo;
        this.size = syncCode;
        values = new g3_2();
    }

    public IdentityKeyMap(Source source, String name, int index) {
        this.keys = source;
        this.values = name;
        this.size = index;
    }


    @Override
    public final i21 b(md2 input, long targetSample) {
        long position = input.o();

        long firstSample = findFrameSample(input);
        long firstPeekPosition = input.n();

        ((ta2) input).p(Math.max(6, ((com.google.android.gms.internal.ads.b_2) this.keys).c), false);


        long secondSample = findFrameSample(input);
        long secondPeekPosition = input.n();

        // A target between the two samples returns i21.a of the first n() value. A target at or
        // past the second returns -2 with the second sample. Otherwise the result is -1 with the
        // first sample and the o() value read on entry.
        if (firstSample <= targetSample && secondSample > targetSample) {
            return i21.a(firstPeekPosition);
        }
        if (secondSample <= targetSample) {
            return new i21(-2, secondSample, secondPeekPosition);
        }
        return new i21(-1, firstSample, position);
    }

    @Override
    public final void a() {
    }

    /**
     * Returns the index, or -(insertion point + 1) if the key is absent. Example: hashes [10, 20,
     * 30] and key hash 25 move low to 2, then high to 1, giving -3, so insertion is at 2.
     */
    public final int indexOf(Object key) {
        int hash = System.identityHashCode(key);
        int low = 0;
        int high = size - 1;

        while (low <= high) {
            int mid = (low + high) >>> 1;

            Object midKey = ((Object[]) keys)[mid];
            int midHash = System.identityHashCode(midKey);
            if (midHash < hash) {
                low = mid + 1;
            } else if (midHash > hash) {
                high = mid - 1;
            } else if (key == midKey) {
                return mid;
            } else {
                // Distinct objects can share an identity hash, so the whole equal-hash run around
                // mid is checked by reference, backward then forward.
                for (int i = mid - 1; -1 < i; i--) {
                    Object other = ((Object[]) keys)[i];
                    if (other == key) {
                        return i;
                    }
                    if (System.identityHashCode(other) != hash) break;
                }
                for (int i = mid + 1; i < size; i++) {
                    Object other = ((Object[]) keys)[i];
                    if (other == key) {
                        return i;
                    }
                    if (System.identityHashCode(other) != hash) {
                        return -(i + 1);
                    }
                }
                return -(size + 1);
            }
        }

        return -(low + 1);
    }


    public final long findFrameSample(md2 input) {
        while (input.n() < input.t() + -6L) {
            com.google.android.gms.internal.ads.b_2 streamInfo = (com.google.android.gms.internal.ads.b_2) this.keys;
            int syncCode = this.size;
            g3_2 sampleHolder = (g3_2) this.values;

            long framePosition = input.n();

            byte[] syncBytes = new byte[2];
            ta2 extractorInput = (ta2) input;
            extractorInput.h(syncBytes, 0, 2, false);

            // The two bytes form a big-endian 16-bit value; bytes 0x12 and 0x34 give 0x1234.
            if ((((syncBytes[0] & 255) << 8) | (syncBytes[1] & 255)) == syncCode) {
                r7_2 header = new r7_2(16);
                System.arraycopy(syncBytes, 0, header.a, 0, 2);
                byte[] headerData = header.a;
                int i;
                int count;
                // A -1 read stops filling the 16-byte buffer early; i ends as the extra bytes
                // obtained, 0 to 14, after the two sync bytes.
                for (i = 0; i < 14; i += count) {
                    count = input.g(headerData, 2 + i, 14 - i);
                    if (count == -1) {
                        break;
                    }
                }

                header.k(i + 2);
                input.k();
                // Both branches make the same k() and p(framePosition - o()) calls; only a passing
                // e0_2.v check leaves the loop before the shared p(1).
                extractorInput.p((int) (framePosition - input.o()), false);

                if (e0_2.v(header, streamInfo, syncCode, sampleHolder)) {
                    break;
                }
            } else {
                input.k();
                extractorInput.p((int) (framePosition - input.o()), false);
            }
            extractorInput.p(1, false);
        }
        // Reaching the limit without a match returns the stream info's j instead of a found
        // sample.
        if (input.n() >= input.t() + -6L) {

            long length = input.t();
            long peekPosition = input.n();
            ((ta2) input).p((int) (length - peekPosition), false);
            return ((com.google.android.gms.internal.ads.b_2) this.keys).j;
        }
        return ((g3_2) this.values).a;
    }


    public final boolean remove(Object key) {
        int i = indexOf(key);
        if (i >= 0) {
            int size = this.size;
            Object[] keys = (Object[]) this.keys;
            Object[] values = (Object[]) this.values;

            System.arraycopy(keys, i + 1, keys, i, size - (i + 1));
            System.arraycopy(values, i + 1, values, i, size - (i + 1));

            // Clearing the freed last slot stops the arrays referencing the removed pair.
            keys[size - 1] = null;
            values[size - 1] = null;
            this.size = size - 1;
            return true;
        }
        return false;
    }

    public final void put(Object key, Object value) {
        int i = indexOf(key);
        if (i >= 0) {
            ((Object[]) this.values)[i] = value;
        } else {
            int j = -(i + 1);
            int size = this.size;
            Object[] keys = (Object[]) this.keys;

            boolean shouldGrow = size == keys.length;
            Object[] newKeys = shouldGrow ? new Object[size * 2] : keys;
            // When not growing, this copies within one array over overlapping ranges, which
            // System.arraycopy handles; when growing, the head is copied separately below.
            System.arraycopy(keys, j, newKeys, j + 1, size - j);
            if (shouldGrow) {
                System.arraycopy((Object[]) this.keys, 0, newKeys, 0, j);
            }
            newKeys[j] = key;
            this.keys = newKeys;

            // this.size is still the old count here, so both arrays get the same doubled length;
            // the increment must stay last.
            Object[] newValues = shouldGrow ? new Object[this.size * 2] : (Object[]) this.values;
            Object[] values = (Object[]) this.values;
            System.arraycopy(values, j, newValues, j + 1, this.size - j);
            if (shouldGrow) {
                System.arraycopy((Object[]) this.values, 0, newValues, 0, j);
            }
            newValues[j] = value;
            this.values = newValues;
            this.size++;
        }
    }

    public final Object get(Object key) {
        int i = indexOf(key);
        // A missing key and a key stored with a null value both return null.
        return i >= 0 ? ((Object[]) values)[i] : null;
    }
}
