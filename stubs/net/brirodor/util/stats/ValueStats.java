// Part of the stand-ins for the host framework's net.brirodor.util.stats: the counting that
// IntegerStats and StringStats share.
package net.brirodor.util.stats;

import java.util.Arrays;
import java.util.HashMap;

/**
 * counts values as they are added.
 */
abstract class ValueStats<T extends Comparable<T>>
{
    private final HashMap<T, CountedObject> mCounts = new HashMap<T, CountedObject>();

    private int mTotalCount;

    final void count(final T pValue)
    {
        this.mCounts.computeIfAbsent(pValue, CountedObject::new).increment();
        this.mTotalCount++;
    }

    /** the number of distinct values */
    public final int getSize()
    {
        return this.mCounts.size();
    }

    /** the number of values added */
    public final int getTotalCount()
    {
        return this.mTotalCount;
    }

    /**
     * gets the counted values, highest count first, equal counts by value.
     * 
     * @return a new array
     */
    @SuppressWarnings("unchecked")
    public final CountedObject[] getStatsSortedByCount()
    {
        final CountedObject[] result = this.mCounts.values().toArray(new CountedObject[0]);
        Arrays.sort(result, (a, b) -> a.getCount() != b.getCount()
            ? Integer.compare(b.getCount(), a.getCount())
            : ((T)a.getInstance()).compareTo((T)b.getInstance()));
        return result;
    }
}
