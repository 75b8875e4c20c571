// Stand-in for the host framework's net.brirodor.util.ExceptionTool.
package net.brirodor.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * stack traces as text.
 */
public final class ExceptionTool
{
    private ExceptionTool()
    {
    }

    /**
     * gets the stack trace of an error.
     * 
     * @param pError the error
     * @param pWithCauses whether the causes follow
     * @return the stack trace
     */
    public static String getStackTraceOf(final Throwable pError, final boolean pWithCauses)
    {
        if (pWithCauses)
        {
            final StringWriter out = new StringWriter();
            pError.printStackTrace(new PrintWriter(out));
            return out.toString();
        }
        final StringBuilder sb = new StringBuilder(pError.toString()).append('\n');
        for (StackTraceElement element : pError.getStackTrace())
        {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }
}
