package app.range;

public class RangeUtils extends RangeUtilsBase {
    public static final int maxInt(int i, int i2) {
        return i >= i2 ? i : i2;
    }

    public static final long maxLong(long j, long j2) {
        return j >= j2 ? j : j2;
    }

    public static final int minInt(int i, int i2) {
        return i <= i2 ? i : i2;
    }

    public static final long minLong(long j, long j2) {
        return j <= j2 ? j : j2;
    }


    /**
     * Step -1 counts down, e.g. downTo(5, 2) gives 5, 4, 3, 2; empty when i < i2.
     */
    public static final IntProgression downTo(int i, int i2) {
        return IntProgression.companion.fromClosedRange(i, i2, -1);
    }
}
