/*
 * Closed integer range with step 1, built on IntProgression. Every range whose first exceeds its
 * last is empty, and all empty ranges are equal and share the hash -1, so EMPTY (1..0) equals any
 * other empty range.
 */
package app.range;

public final class IntRange extends IntProgression {
    public static final IntRangeCompanion COMPANION = new IntRangeCompanion();
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Two empty ranges are equal whatever their bounds; otherwise both ends must match.
            // For example, 3..1 equals 1..0, but 1..3 does not equal 1..4.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                if (getFirst() != intRange.getFirst() || getLast() != intRange.getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 gives 2*31+5 = 67; int overflow in this sum simply wraps.
        return (getFirst() * 31) + getLast();
    }

    public boolean contains(int value) {
        // When the range is empty this is false for every value, since no value can be both at
        // least first and at most last.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class IntRangeCompanion {
        public IntRangeCompanion() {
        }
    }
}
