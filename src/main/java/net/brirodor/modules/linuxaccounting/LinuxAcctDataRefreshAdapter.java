package net.brirodor.modules.linuxaccounting;

/**
 * A refresh listener that does nothing.
 */
public class LinuxAcctDataRefreshAdapter implements LinuxAcctDataRefreshListener
{
    @Override
    public void refreshStarted(final LinuxAcctDataRefreshEvent pEvent)
    {
        // nothing
    }
}
