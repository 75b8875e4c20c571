package net.brirodor.modules.linuxaccounting;

import java.nio.ByteBuffer;

/**
 * One record of a process accounting log (acct_v3).
 */
public final class LinuxAcctEntry
{
    /** clock ticks per second of the times in a record */
    static final int TICKS_PER_SECOND = 100;

    /** milliseconds per clock tick */
    private static final int MILLIS_PER_TICK = 1000 / TICKS_PER_SECOND;

    /** the flags: 0x01 forked, 0x02 super-user, 0x04 compatibility, 0x08 core dump, 0x10 killed */
    private final byte mFlags;

    /** the terminal device number, in the old 16-bit encoding */
    private final char mTTY;

    /** the exit code, wait(2) status shifted right by 8 */
    private final int mExitCode;

    private final int mUserID;

    private final int mGroupID;

    private final int mProcessID;

    private final int mParentProcessID;

    /** the process start, in epoch seconds */
    private final int mProcessStartTimeSec;

    /** the elapsed time, in clock ticks */
    private final float mElapsedTimeTicks;

    /** the user time, as comp_t */
    private final char mUserTimeComp;

    /** the system time, as comp_t */
    private final char mSystemTimeComp;

    /** the average memory in KB, as comp_t */
    private final char mAvgMemoryComp;

    private final String mCommand;

    /**
     * reads an entry from a 64-byte little-endian record.
     * 
     * @param pRecord the record
     * @param pCommand the command of the record
     */
    LinuxAcctEntry(final ByteBuffer pRecord, final String pCommand)
    {
        mFlags = pRecord.get(0);
        mTTY = pRecord.getChar(2);
        mExitCode = pRecord.getInt(4) >>> 8;
        mUserID = pRecord.getInt(8);
        mGroupID = pRecord.getInt(12);
        mProcessID = pRecord.getInt(16);
        mParentProcessID = pRecord.getInt(20);
        mProcessStartTimeSec = pRecord.getInt(24);
        mElapsedTimeTicks = pRecord.getFloat(28);
        mUserTimeComp = pRecord.getChar(32);
        mSystemTimeComp = pRecord.getChar(34);
        mAvgMemoryComp = pRecord.getChar(36);
        mCommand = pCommand;
    }

    /**
     * decodes a comp_t: a 13-bit mantissa shifted left by 3 times the 3-bit exponent above it.
     */
    private static long decodeComp(final char pComp)
    {
        return (long)(pComp & 0x1fff) << (3 * (pComp >> 13));
    }

    public int getProcessStartTimeSec()
    {
        return mProcessStartTimeSec;
    }

    public long getProcessStartTimeMilli()
    {
        return mProcessStartTimeSec * 1000L;
    }

    /**
     * gets the process end, start plus elapsed time.
     * 
     * @return the end in epoch seconds
     */
    public int getProcessEndTimeSec()
    {
        return (int)(getProcessEndTimeMilli() / 1000);
    }

    public long getProcessEndTimeMilli()
    {
        return getProcessStartTimeMilli() + (long)(mElapsedTimeTicks * MILLIS_PER_TICK);
    }

    public String getCommand()
    {
        return mCommand;
    }

    public boolean isForked()
    {
        return (mFlags & 0x01) != 0;
    }

    public boolean isSuperUser()
    {
        return (mFlags & 0x02) != 0;
    }

    public boolean isCompatibilityMode()
    {
        return (mFlags & 0x04) != 0;
    }

    public boolean isCoreDump()
    {
        return (mFlags & 0x08) != 0;
    }

    public boolean isKilledBySignal()
    {
        return (mFlags & 0x10) != 0;
    }

    public long getUserTimeTicks()
    {
        return decodeComp(mUserTimeComp);
    }

    public float getUserTimeSec()
    {
        return (float)getUserTimeTicks() / TICKS_PER_SECOND;
    }

    public long getSystemTimeTicks()
    {
        return decodeComp(mSystemTimeComp);
    }

    public float getSystemTimeSec()
    {
        return (float)getSystemTimeTicks() / TICKS_PER_SECOND;
    }

    /**
     * gets the CPU time, user plus system time.
     * 
     * @return the CPU time in clock ticks
     */
    public long getTotalTimeTicks()
    {
        return getUserTimeTicks() + getSystemTimeTicks();
    }

    public float getTotalTimeSec()
    {
        return (float)getTotalTimeTicks() / TICKS_PER_SECOND;
    }

    public float getElapsedTimeTicks()
    {
        return mElapsedTimeTicks;
    }

    public float getElapsedTimeSec()
    {
        return mElapsedTimeTicks / TICKS_PER_SECOND;
    }

    public int getUserID()
    {
        return mUserID;
    }

    public int getGroupID()
    {
        return mGroupID;
    }

    public long getAvgMemoryUsageKB()
    {
        return decodeComp(mAvgMemoryComp);
    }

    public int getExitCode()
    {
        return mExitCode;
    }

    public int getProcessID()
    {
        return mProcessID;
    }

    public int getParentProcessID()
    {
        return mParentProcessID;
    }

    /**
     * gets the terminal device number: major in the high byte, minor in the low byte.
     * 
     * @return the device number, 0 for no terminal
     */
    public int getTTY()
    {
        return mTTY;
    }
}
