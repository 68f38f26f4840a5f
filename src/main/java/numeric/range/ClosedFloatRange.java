/*
 * A closed range of floats for Kotlin's ClosedFloatingPointRange, with both bounds included.
 * Values and bounds are read through Number.floatValue, so non-Number arguments throw
 * ClassCastException. Empty ranges all compare equal and share hash -1, regardless of their
 * bounds.
 */
package numeric.range;

import kotlin.ranges.ClosedFloatingPointRange;

public final class ClosedFloatRange implements ClosedFloatingPointRange {
    public final float endInclusive;
    public final float start;

    public ClosedFloatRange(final float start, final float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public final boolean contains(final Comparable comparable) {
        final float floatValue = ((Number)comparable).floatValue();
        // Both ends are inclusive and NaN is never contained; for example, 0f..1f contains 1f and
        // 0f but not -0.5f.
        return floatValue >= this.start && floatValue <= this.endInclusive;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof ClosedFloatRange) {
            // Bounds matter only if at least one range is non-empty; for example, 2f..1f equals
            // 9f..3f since both are empty.
            if (!this.isEmpty() || !((ClosedFloatRange)o).isEmpty()) {
                final ClosedFloatRange closedFloatRange = (ClosedFloatRange)o;
                if (this.start != closedFloatRange.start || this.endInclusive != closedFloatRange.endInclusive) {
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
        // A fixed -1 for empty ranges matches equals, which treats them all as equal.
        if (this.isEmpty()) {
            n = -1;
        }
        else {
            n = Float.hashCode(this.start) * 31 + Float.hashCode(this.endInclusive);
        }
        return n;
    }

    @Override
    public final boolean isEmpty() {
        // Written as !(start <= end) so that a NaN bound also counts as empty.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public final boolean lessThanOrEquals(final Comparable comparable, final Comparable comparable2) {
        // Compares floatValue with <=, so any NaN operand gives false.
        return ((Number)comparable).floatValue() <= ((Number)comparable2).floatValue();
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
