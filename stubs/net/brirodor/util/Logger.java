// Stand-in for the host framework's net.brirodor.util.Logger: hands on to java.util.logging.
package net.brirodor.util;

import java.util.logging.Level;

/**
 * a logger for one class.
 */
public final class Logger
{
    /** the logger handed on to */
    private final java.util.logging.Logger mLogger;

    /** the name of the class that logs, shown as the source */
    private final String mClassName;

    private Logger(final Class<?> pClass)
    {
        this.mClassName = pClass.getName();
        this.mLogger = java.util.logging.Logger.getLogger(this.mClassName);
    }

    /**
     * gets the logger for a class.
     * 
     * @param pClass the class that logs
     * @return the logger
     */
    public static Logger getLogger(final Class<?> pClass)
    {
        return new Logger(pClass);
    }

    public boolean isDebugEnabled()
    {
        return this.mLogger.isLoggable(Level.FINE);
    }

    public boolean isInfoEnabled()
    {
        return this.mLogger.isLoggable(Level.INFO);
    }

    public void debug(final String pMessage)
    {
        this.mLogger.logp(Level.FINE, this.mClassName, null, pMessage);
    }

    public void info(final String pMessage)
    {
        this.mLogger.logp(Level.INFO, this.mClassName, null, pMessage);
    }

    public void warn(final String pMessage)
    {
        this.mLogger.logp(Level.WARNING, this.mClassName, null, pMessage);
    }

    public void warn(final String pMessage, final Throwable pError)
    {
        this.mLogger.logp(Level.WARNING, this.mClassName, null, pMessage, pError);
    }
}
