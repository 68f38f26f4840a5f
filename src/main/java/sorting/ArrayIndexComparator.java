/*
 * Compares two indices by the values they hold, reading the array at each comparison.
 */
package sorting;

import java.util.Comparator;

/**
 * Orders indices by the values they hold in an array. Kind 1 (CutoutMasks' component ids by
 * pixel count) puts the largest value first.
 */
public final class ArrayIndexComparator implements Comparator<Integer> {
    public final int kind;
    public final int[] values;

    public ArrayIndexComparator(int kind, int[] values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public int compare(Integer first, Integer second) {
        // The arguments are swapped so larger values sort first: with values {5, 9}, index 1 comes
        // before index 0. Equal values compare equal.
        return Integer.compare(values[second], values[first]);
    }
}
