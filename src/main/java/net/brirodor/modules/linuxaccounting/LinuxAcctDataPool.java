package net.brirodor.modules.linuxaccounting;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each command string once.
 */
public final class LinuxAcctDataPool
{
    /** estimated bytes of a kept string besides its characters: object, array and map entry */
    private static final int STRING_OVERHEAD_BYTES = 80;

    private final Map<String, String> mStrings = new HashMap<String, String>();

    private long mTotalStringLength;

    /**
     * gets the kept string equal to the given one, keeping it when it is new.
     * 
     * @param pString the string
     * @return the kept string
     */
    String get(final String pString)
    {
        final String kept = mStrings.putIfAbsent(pString, pString);
        if (kept != null)
        {
            return kept;
        }
        mTotalStringLength += pString.length();
        return pString;
    }

    public int getTotalStringCount()
    {
        return mStrings.size();
    }

    public long getTotalStringLength()
    {
        return mTotalStringLength;
    }

    /**
     * estimates the memory of the kept strings.
     * 
     * @return the estimate in bytes
     */
    public long estimateTotalMemoryConsumption()
    {
        return mStrings.size() * (long)STRING_OVERHEAD_BYTES + mTotalStringLength * 2;
    }
}
