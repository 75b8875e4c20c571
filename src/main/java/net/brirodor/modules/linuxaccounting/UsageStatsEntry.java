package net.brirodor.modules.linuxaccounting;

import net.brirodor.util.TimeIntervalInfo;

/**
 * The usage of one time interval: the entries whose process started in it.
 */
public final class UsageStatsEntry
{
    private final TimeIntervalInfo mInterval;

    private int mCommandCount;

    private long mCPUTimeTicks;

    private long mMemoryUsageKB;

    UsageStatsEntry(final TimeIntervalInfo pInterval)
    {
        mInterval = pInterval;
    }

    void add(final LinuxAcctEntry pEntry)
    {
        mCommandCount++;
        mCPUTimeTicks += pEntry.getTotalTimeTicks();
        mMemoryUsageKB += pEntry.getAvgMemoryUsageKB();
    }

    public TimeIntervalInfo getInterval()
    {
        return mInterval;
    }

    public int getCommandCount()
    {
        return mCommandCount;
    }

    /**
     * gets the CPU time, user plus system time, of the entries.
     * 
     * @return the CPU time in seconds
     */
    public float getCPUTimeSec()
    {
        return (float)mCPUTimeTicks / LinuxAcctEntry.TICKS_PER_SECOND;
    }

    /**
     * gets the sum of the average memory of the entries.
     * 
     * @return the memory in KB
     */
    public float getMemoryUsageKB()
    {
        return mMemoryUsageKB;
    }
}
