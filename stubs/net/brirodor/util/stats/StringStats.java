// Stand-in for the host framework's net.brirodor.util.stats.StringStats.
package net.brirodor.util.stats;

/**
 * counts string values.
 */
public final class StringStats extends ValueStats<String>
{
    public void add(final String pValue)
    {
        count(pValue);
    }
}
