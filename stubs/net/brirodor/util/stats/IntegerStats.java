// Stand-in for the host framework's net.brirodor.util.stats.IntegerStats.
package net.brirodor.util.stats;

/**
 * counts integer values.
 */
public final class IntegerStats extends ValueStats<Integer>
{
    public void add(final int pValue)
    {
        count(pValue);
    }
}
