/*
 * A closed range of doubles for Kotlin's ClosedFloatingPointRange, with both start and end
 * included. Values and bounds arrive as Comparable and are read through Number.doubleValue, so
 * callers must pass Number instances. Every empty range equals every other empty range and hashes
 * to -1, whatever its bounds.
 */
package numeric.range;

import kotlin.ranges.ClosedFloatingPointRange;

public final class ClosedDoubleRange implements ClosedFloatingPointRange {
    public final double endInclusive;
    public final double start;

    public ClosedDoubleRange(final double start, final double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public final boolean contains(final Comparable comparable) {
        final double doubleValue = ((Number)comparable).doubleValue();
        // NaN fails both comparisons, so contains returns false for it; for example, 1.0..2.0
        // contains 2.0 but not 2.0000001.
        return doubleValue >= this.start && doubleValue <= this.endInclusive;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof ClosedDoubleRange) {
            // Bounds are compared only when at least one range is non-empty; for example, 3.0..1.0
            // equals 5.0..0.0 because both are empty.
            if (!this.isEmpty() || !((ClosedDoubleRange)o).isEmpty()) {
                final ClosedDoubleRange closedDoubleRange = (ClosedDoubleRange)o;
                if (this.start != closedDoubleRange.start || this.endInclusive != closedDoubleRange.endInclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public final Comparable getStart() {
        return this.start;
    }

    @Override
    public final int hashCode() {
        int n;
        // -1 keeps hashCode consistent with equals, under which all empty ranges are equal.
        if (this.isEmpty()) {
            n = -1;
        }
        else {
            n = Double.hashCode(this.start) * 31 + Double.hashCode(this.endInclusive);
        }
        return n;
    }

    @Override
    public final boolean isEmpty() {
        // The negated form makes a range with a NaN bound empty, as well as any range where start
        // is greater than end.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public final boolean lessThanOrEquals(final Comparable comparable, final Comparable comparable2) {
        // Plain <= on doubleValue, so a NaN on either side gives false.
        return ((Number)comparable).doubleValue() <= ((Number)comparable2).doubleValue();
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
