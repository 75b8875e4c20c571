package net.brirodor.modules.linuxaccounting;

/**
 * Accepts the entries of one command.
 */
public final class LinuxAcctEntryFilterAcceptCommand
{
    private final String mCommand;

    private final boolean mIgnoreCase;

    /**
     * creates a filter.
     * 
     * @param pCommand the command to accept
     * @param pIgnoreCase whether the case of letters does not matter
     */
    public LinuxAcctEntryFilterAcceptCommand(final String pCommand, final boolean pIgnoreCase)
    {
        mCommand = pCommand;
        mIgnoreCase = pIgnoreCase;
    }

    boolean accept(final LinuxAcctEntry pEntry)
    {
        return mIgnoreCase ? mCommand.equalsIgnoreCase(pEntry.getCommand())
            : mCommand.equals(pEntry.getCommand());
    }
}
