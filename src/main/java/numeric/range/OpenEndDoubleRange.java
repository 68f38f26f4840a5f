/*
 * A half-open range of doubles for Kotlin's OpenEndRange: start is included and endExclusive is
 * not. Values are read through Number.doubleValue, so arguments must be Number instances. All
 * empty ranges are equal to each other and hash to -1.
 */
package numeric.range;

import kotlin.ranges.OpenEndRange;

public final class OpenEndDoubleRange implements OpenEndRange
{
    public final double endExclusive;
    public final double start;
    
    public OpenEndDoubleRange(final double start, final double endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }
    
    @Override
    public final boolean contains(final Comparable comparable) {
        final double doubleValue = ((Number)comparable).doubleValue();
        // The end is excluded, so 1.0..<2.0 contains 1.0 and 1.999 but not 2.0, and NaN is never
        // contained.
        return doubleValue >= this.start && doubleValue < this.endExclusive;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof OpenEndDoubleRange) {
            // Bounds are compared only when at least one range is non-empty; for example,
            // 4.0..<4.0 equals 7.0..<1.0.
            if (!this.isEmpty() || !((OpenEndDoubleRange)o).isEmpty()) {
                final OpenEndDoubleRange openEndDoubleRange = (OpenEndDoubleRange)o;
                if (this.start != openEndDoubleRange.start || this.endExclusive != openEndDoubleRange.endExclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final Comparable getEndExclusive() {
        return this.endExclusive;
    }
    
    @Override
    public final Comparable getStart() {
        return this.start;
    }
    
    @Override
    public final int hashCode() {
        int n;
        // -1 keeps all empty ranges hashing alike, as equals requires.
        if (this.isEmpty()) {
            n = -1;
        }
        else {
            n = Double.hashCode(this.start) * 31 + Double.hashCode(this.endExclusive);
        }
        return n;
    }
    
    @Override
    public final boolean isEmpty() {
        // Empty when start is not below the end, so equal bounds such as 1.0..<1.0 make an empty
        // range, as does a NaN bound.
        return !(this.start < this.endExclusive);
    }
    
    @Override
    public final String toString() {
        return this.start + "..<" + this.endExclusive;
    }
}
