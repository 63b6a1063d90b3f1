package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int end;
    public boolean hasMore;
    public int next;
    public final int step;

    public IntRangeIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end = i2;
        boolean z = true;
        // Empty when the start is already past the end in the step's direction, e.g. (5, 1, 1).
        if (i3 > 0 ? i > i2 : i < i2) {
            z = false;
        }
        this.hasMore = z;
        // For an empty range next is set to the end, so it never starts out of bounds.
        this.next = !z ? i2 : i;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int i = this.next;
        // Stepping stops exactly at end, so end must be reachable from the start by whole steps.
        if (i != this.end) {
            this.next = this.step + i;
        } else if (this.hasMore) {
            this.hasMore = false;
        } else {
            throw new NoSuchElementException();
        }
        return i;
    }
}
