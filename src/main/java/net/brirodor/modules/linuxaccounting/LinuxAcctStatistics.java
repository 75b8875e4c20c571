/*
 * Builds every statistic in one pass over the given entries, inside the constructor. Each entry's
 * command, exit code, user ID, group ID and terminal number go into separate counters. The entry
 * is also added to one usage table per time granularity. The getters then return these held
 * objects themselves, not copies.
 */
package net.brirodor.modules.linuxaccounting;

import java.util.EnumMap;
import java.util.Map;

import net.brirodor.util.TimeGranularity;
import net.brirodor.util.stats.IntegerStats;
import net.brirodor.util.stats.StringStats;

/**
 * The statistics of some entries: counts of their values and their usage per time interval.
 */
public final class LinuxAcctStatistics
{
    private final StringStats mCommands = new StringStats();

    private final IntegerStats mExitCodes = new IntegerStats();

    private final IntegerStats mUserIDs = new IntegerStats();

    private final IntegerStats mGroupIDs = new IntegerStats();

    private final IntegerStats mTTYs = new IntegerStats();

    private final Map<TimeGranularity, UsageStats> mUsageStats =
        new EnumMap<TimeGranularity, UsageStats>(TimeGranularity.class);

    /**
     * computes the statistics of the entries.
     * 
     * @param pData the entries
     */
    public LinuxAcctStatistics(final LinuxAcctFileData pData)
    {
        // A table is made for every granularity before any entry is read, so getStats finds one
        // for each granularity even when there are no entries.
        for (final TimeGranularity granularity : TimeGranularity.values())
        {
            mUsageStats.put(granularity, new UsageStats(granularity));
        }
        for (final LinuxAcctEntry entry : pData.getEntries())
        {
            mCommands.add(entry.getCommand());
            mExitCodes.add(entry.getExitCode());
            mUserIDs.add(entry.getUserID());
            mGroupIDs.add(entry.getGroupID());
            // Terminals are counted by raw device number; getTTYName in LinuxAcctData turns a
            // number into a name.
            mTTYs.add(entry.getTTY());
            // Every entry reaches every table, so each table's totals count all entries.
            for (final UsageStats usageStats : mUsageStats.values())
            {
                usageStats.add(entry);
            }
        }
    }

    public StringStats getCommands()
    {
        return mCommands;
    }

    public IntegerStats getExitCodes()
    {
        return mExitCodes;
    }

    public IntegerStats getUserIDs()
    {
        return mUserIDs;
    }

    public IntegerStats getGroupIDs()
    {
        return mGroupIDs;
    }

    public IntegerStats getTTYs()
    {
        return mTTYs;
    }

    public UsageStats getStats(final TimeGranularity pGranularity)
    {
        return mUsageStats.get(pGranularity);
    }

    public UsageStats getYearlyStats()
    {
        return getStats(TimeGranularity.YEARLY);
    }
}
