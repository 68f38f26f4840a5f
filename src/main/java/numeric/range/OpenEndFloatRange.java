/*
 * A half-open range of floats for Kotlin's OpenEndRange, with start included and endExclusive
 * excluded. Values are read through Number.floatValue, so non-Number arguments throw
 * ClassCastException. Empty ranges compare equal and share hash -1.
 */
package numeric.range;

import kotlin.ranges.OpenEndRange;

public final class OpenEndFloatRange implements OpenEndRange
{
    public final float endExclusive;
    public final float start;
    
    public OpenEndFloatRange(final float start, final float endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }
    
    @Override
    public final boolean contains(final Comparable comparable) {
        final float floatValue = ((Number)comparable).floatValue();
        // For example, 0f..<1f contains 0f and 0.5f but not 1f, and NaN is always outside.
        return floatValue >= this.start && floatValue < this.endExclusive;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof OpenEndFloatRange) {
            // Empty ranges skip the bound check; for example, 2f..<2f equals 5f..<0f.
            if (!this.isEmpty() || !((OpenEndFloatRange)o).isEmpty()) {
                final OpenEndFloatRange openEndFloatRange = (OpenEndFloatRange)o;
                if (this.start != openEndFloatRange.start || this.endExclusive != openEndFloatRange.endExclusive) {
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
        // All empty ranges hash to -1, in line with equals treating them as equal.
        if (this.isEmpty()) {
            n = -1;
        }
        else {
            n = Float.hashCode(this.start) * 31 + Float.hashCode(this.endExclusive);
        }
        return n;
    }
    
    @Override
    public final boolean isEmpty() {
        // Equal bounds already make the range empty, for example 3f..<3f, and so does a NaN bound.
        return !(this.start < this.endExclusive);
    }
    
    @Override
    public final String toString() {
        return this.start + "..<" + this.endExclusive;
    }
}
