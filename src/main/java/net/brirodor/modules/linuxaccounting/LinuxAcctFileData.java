package net.brirodor.modules.linuxaccounting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A list of entries, read from one log or gathered from several.
 */
public final class LinuxAcctFileData
{
    /** the log, null for entries gathered from several logs */
    private final LinuxAcctFileState mFileState;

    private final List<LinuxAcctEntry> mEntries = new ArrayList<LinuxAcctEntry>();

    LinuxAcctFileData(final LinuxAcctFileState pFileState)
    {
        mFileState = pFileState;
    }

    /**
     * gets the log the entries were read from.
     * 
     * @return the file state, null for entries gathered from several logs
     */
    public LinuxAcctFileState getFileState()
    {
        return mFileState;
    }

    public LinuxAcctEntry get(final int pIndex)
    {
        return mEntries.get(pIndex);
    }

    public int getSize()
    {
        return mEntries.size();
    }

    /**
     * gets the entries themselves, not a copy.
     * 
     * @return the entries
     */
    public List<LinuxAcctEntry> getEntries()
    {
        return mEntries;
    }

    /**
     * sorts the entries in place.
     * 
     * @param pComparator the order
     */
    public void sort(final Comparator<? super LinuxAcctEntry> pComparator)
    {
        mEntries.sort(pComparator);
    }

    void add(final LinuxAcctEntry pEntry)
    {
        mEntries.add(pEntry);
    }
}
