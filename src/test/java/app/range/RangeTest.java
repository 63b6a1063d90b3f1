/*
 * Checks IntRange bounds, equality, emptiness and iteration, the stepped and downTo progressions,
 * and RangeUtils' min and max helpers. values drains a progression through its iterator, so each
 * case compares the exact sequence produced.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

import org.junit.Test;

public class RangeTest {

    /**
     * IntRange values are passed here too, as IntProgressions.
     */
    static List<Integer> values(IntProgression progression) {
        List<Integer> out = new ArrayList<>();
        for (int i : progression)
            out.add(i);
        return out;
    }

    @Test
    public void intRangeHoldsItsBounds() {
        IntRange range = new IntRange(2, 5);
        // Both bounds are inclusive: 2 and 5 are contained, 1 and 6 are not.
        assertTrue(range.contains(2) && range.contains(5));
        assertFalse(range.contains(1) || range.contains(6));
        assertEquals(List.of(2, 3, 4, 5), values(range));
        assertEquals("2..5", range.toString());
        assertEquals(new IntRange(2, 5), range);
        assertEquals(new IntRange(2, 5).hashCode(), range.hashCode());
        // Equality depends on both bounds, so changing either one breaks it.
        assertNotEquals(new IntRange(2, 6), range);
        assertNotEquals(new IntRange(1, 5), range);
    }

    @Test
    public void emptyRangesAreAllEqualAndYieldNothing() {
        // A start above the end gives an empty range.
        IntRange empty = new IntRange(5, 2);
        assertTrue(empty.isEmpty());
        assertFalse(empty.contains(3));
        // Any empty range equals EMPTY and shares its hash code, whatever bounds it was built
        // with.
        assertEquals(IntRange.EMPTY, empty);
        assertEquals(IntRange.EMPTY.hashCode(), empty.hashCode());
        assertEquals(List.of(), values(empty));
        assertEquals(List.of(3), values(new IntRange(3, 3)));

        // A one-value range yields its value once; after that hasNext is false and nextInt throws
        // NoSuchElementException.
        IntIterator it = new IntRange(3, 3).iterator();
        it.nextInt();
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::nextInt);
    }

    @Test
    public void downToAndStepsStopAtTheLastReachableValue() {
        assertEquals(List.of(5, 4, 3, 2), values(RangeUtils.downTo(5, 2)));
        // downTo with a start below the end yields nothing.
        assertTrue(RangeUtils.downTo(2, 5).isEmpty());
        assertEquals(List.of(), values(RangeUtils.downTo(2, 5)));
        // Traced in the constructor: last = 10 - (10 - 1) % 4 = 9, so the values are 1, 5, 9.
        assertEquals(List.of(1, 5, 9), values(IntProgression.companion.fromClosedRange(1, 10, 4)));
        // Here step < 0 and 10 > 1, so last = 1 - ((1 - 10) % -4) = 1 - (-1) = 2, because Java's
        // remainder takes the dividend's sign; values are 10, 6, 2.
        assertEquals(List.of(10, 6, 2), values(IntProgression.companion.fromClosedRange(10, 1, -4)));
    }

    @Test
    public void minAndMax() {
        assertEquals(-1, RangeUtils.minInt(3, -1));
        assertEquals(3, RangeUtils.maxInt(-1, 3));
        assertEquals(-1L, RangeUtils.minLong(-1L, 3L));
        // 1L << 40 lies outside int range, so this checks that maxLong keeps all 64 bits.
        assertEquals(1L << 40, RangeUtils.maxLong(1L << 40, 3L));
    }
}
