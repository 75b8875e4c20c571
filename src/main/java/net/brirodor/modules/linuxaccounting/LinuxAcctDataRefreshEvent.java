package net.brirodor.modules.linuxaccounting;

import java.util.EventObject;

/**
 * Tells which log a refresh of {@link LinuxAcctData} is about to read.
 */
public final class LinuxAcctDataRefreshEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    /** the data of the log about to be read */
    private final transient LinuxAcctFileData mData;

    LinuxAcctDataRefreshEvent(final LinuxAcctData pSource, final LinuxAcctFileData pData)
    {
        super(pSource);
        mData = pData;
    }

    /**
     * gets the data of the log about to be read; it is still empty.
     * 
     * @return the data
     */
    public LinuxAcctFileData getData()
    {
        return mData;
    }
}
