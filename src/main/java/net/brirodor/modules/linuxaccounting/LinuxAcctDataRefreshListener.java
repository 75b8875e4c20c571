package net.brirodor.modules.linuxaccounting;

import java.util.EventListener;

/**
 * Is told when a refresh of {@link LinuxAcctData} starts to read a log.
 */
public interface LinuxAcctDataRefreshListener extends EventListener
{
    /**
     * is called before a log is read, on the thread that refreshes.
     * 
     * @param pEvent the event, whose data is that of the log about to be read
     */
    void refreshStarted(LinuxAcctDataRefreshEvent pEvent);
}
