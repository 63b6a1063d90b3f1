/*
 * Static min and max helpers for int and long, plus downTo, which builds a descending progression.
 * On a tie, min and max return the first argument.
 */
package app.range;

public class RangeUtils extends RangeUtilsBase {
    public static final int maxInt(int a, int b) {
        return a >= b ? a : b;
    }

    public static final long maxLong(long a, long b) {
        return a >= b ? a : b;
    }

    public static final int minInt(int a, int b) {
        return a <= b ? a : b;
    }

    public static final long minLong(long a, long b) {
        return a <= b ? a : b;
    }


    /**
     * Step -1 counts down, e.g. downTo(5, 2) gives 5, 4, 3, 2; empty when from < to.
     */
    public static final IntProgression downTo(int from, int to) {
        return IntProgression.companion.fromClosedRange(from, to, -1);
    }
}
