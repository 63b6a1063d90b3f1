package app.range;

import kotlin.collections.IntIterator;

/**
 * The integers from first to last, moving by step; last is the final value the steps reach.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion companion = new Companion();
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.step = step;
        // Where whole steps overshoot the end, the last value is the one before it, e.g. 1..10
        // by 4 ends at 9.
        if (step > 0 ? start >= endInclusive : start <= endInclusive) {
            // Single-value and empty ranges keep endInclusive as last. For 3..1 with step 1, last
            // stays 1, so isEmpty sees first > last.
            this.last = endInclusive;
        } else {
            // The difference is taken as a long because endInclusive - start can overflow int. For
            // a negative step, 10 down to 1 by -4 gives (1 - 10) % -4 = -1, so last = 1 + 1 = 2.
            this.last = endInclusive - (int) (((long) endInclusive - start) % step);
        }
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public boolean isEmpty() {
        // Empty when first already lies past last in the direction of step.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public IntIterator iterator() {
        return new IntRangeIterator(first, last, step);
    }

    public static final class Companion {
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
