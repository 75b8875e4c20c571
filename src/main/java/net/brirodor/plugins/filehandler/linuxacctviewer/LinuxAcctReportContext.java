package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.EqualTool;
import net.brirodor.util.HashTool;

/**
 * our report context implementation.
 */
final class LinuxAcctReportContext extends SimpleHtmlReportContext implements LinuxAcctContext
{
    /** the data */
    private LinuxAcctData data;

    /**
     * creates a new <code>LinuxAcctReportContext</code>.
     * 
     * @param pData the data of this context
     */
    public LinuxAcctReportContext(final LinuxAcctData pData)
    {
        super();

        // Data must not be null. The check happens here, once, at construction.
        this.data = ArgumentTool.nonNullArgument(pData, "pData");
    }

    /**
     * gets the data.
     * 
     * @return the data
     */
    public final LinuxAcctData getData()
    {
        return this.data;
    }

    /**
     * Compares two equal objects.
     * 
     * @param pOther the other context
     * @return the result of the implementation specific equality test
     */
    @Override
    protected boolean isEqual(final Object pOther)
    {
        // The cast throws ClassCastException for any object that is not a LinuxAcctReportContext.
        final LinuxAcctReportContext other = (LinuxAcctReportContext)pOther;

        return EqualTool.equals(this.data, other.data);
    }

    /**
     * Computes the hashcode.
     * 
     * @return the implementation specific hashcode
     */
    @Override
    protected int computeHashCode()
    {
        // The hash is based only on the data, which matches isEqual comparing only the data.
        return HashTool.combine(HashTool.compute(this.data));
    }
}
