package net.brirodor.modules.linuxaccounting;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import net.brirodor.util.TimeGranularity;
import net.brirodor.util.TimeInterval;

/**
 * The usage per time interval of one granularity, by process start.
 */
public final class UsageStats
{
    private final TimeGranularity mGranularity;

    /** the intervals by their start */
    private final TreeMap<Long, UsageStatsEntry> mEntries = new TreeMap<Long, UsageStatsEntry>();

    private int mTotalCommandCount;

    private long mTotalUserTimeTicks;

    private long mTotalSystemTimeTicks;

    UsageStats(final TimeGranularity pGranularity)
    {
        mGranularity = pGranularity;
    }

    void add(final LinuxAcctEntry pEntry)
    {
        final long start = pEntry.getProcessStartTimeMilli();
        // the interval with the last start at or before this one, if it holds it
        final Map.Entry<Long, UsageStatsEntry> floor = mEntries.floorEntry(start);
        final UsageStatsEntry use;
        if ((floor != null) && (start < floor.getValue().getInterval().getEnd()))
        {
            use = floor.getValue();
        }
        else
        {
            final TimeInterval interval = TimeInterval.intervalOf(new Date(start), mGranularity);
            use = new UsageStatsEntry(interval);
            mEntries.put(interval.getStart(), use);
        }
        use.add(pEntry);

        mTotalCommandCount++;
        mTotalUserTimeTicks += pEntry.getUserTimeTicks();
        mTotalSystemTimeTicks += pEntry.getSystemTimeTicks();
    }

    /**
     * gets the intervals that hold entries.
     * 
     * @return a new array, oldest first
     */
    public UsageStatsEntry[] getStatsSortedByTime()
    {
        return mEntries.values().toArray(new UsageStatsEntry[0]);
    }

    public int getTotalCommandCount()
    {
        return mTotalCommandCount;
    }

    /**
     * gets the CPU time, user plus system time, of all entries.
     * 
     * @return the CPU time in seconds
     */
    public float getTotalCPUTimeSec()
    {
        return (float)(mTotalUserTimeTicks + mTotalSystemTimeTicks)
            / LinuxAcctEntry.TICKS_PER_SECOND;
    }

    public float getTotalUserTimeSec()
    {
        return (float)mTotalUserTimeTicks / LinuxAcctEntry.TICKS_PER_SECOND;
    }

    public float getTotalSystemTimeSec()
    {
        return (float)mTotalSystemTimeTicks / LinuxAcctEntry.TICKS_PER_SECOND;
    }
}
