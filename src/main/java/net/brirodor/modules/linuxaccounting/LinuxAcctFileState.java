package net.brirodor.modules.linuxaccounting;

import java.io.File;

/**
 * The log file some data was read from.
 */
public final class LinuxAcctFileState
{
    private final File mFile;

    LinuxAcctFileState(final File pFile)
    {
        mFile = pFile;
    }

    public File getFile()
    {
        return mFile;
    }
}
