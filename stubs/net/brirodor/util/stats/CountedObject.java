// Stand-in for the host framework's net.brirodor.util.stats.CountedObject.
package net.brirodor.util.stats;

/**
 * a value and how often it was counted.
 */
public final class CountedObject
{
    private final Object mInstance;

    private int mCount;

    CountedObject(final Object pInstance)
    {
        this.mInstance = pInstance;
    }

    public Object getInstance()
    {
        return this.mInstance;
    }

    public int getCount()
    {
        return this.mCount;
    }

    void increment()
    {
        this.mCount++;
    }
}
