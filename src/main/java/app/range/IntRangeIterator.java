/*
 * Steps from first toward last by step and yields last as the final value. hasMore is cleared in
 * the constructor when the step points away from last.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int end;
    public boolean hasMore;
    public int next;
    public final int step;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasMore = true;
        // For example, first 5 and last 2 with step 1 is empty, while step -1 yields 5, 4, 3, 2.
        if (step > 0 ? first > last : first < last) {
            hasMore = false;
        }
        this.hasMore = hasMore;
        this.next = !hasMore ? last : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Stops only when next equals end, so last must be reachable from first in whole steps.
        // The end value is returned once, then hasMore flips and any further call throws.
        if (value != this.end) {
            this.next = this.step + value;
        } else if (this.hasMore) {
            this.hasMore = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
