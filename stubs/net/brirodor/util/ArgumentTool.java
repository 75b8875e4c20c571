// Stand-in for the host framework's net.brirodor.util.ArgumentTool.
package net.brirodor.util;

/**
 * checks of arguments.
 */
public final class ArgumentTool
{
    private ArgumentTool()
    {
    }

    /**
     * returns the value, or throws when it is null.
     * 
     * @param pValue the value
     * @param pName the argument's name
     * @return the value
     */
    public static <T> T nonNullArgument(final T pValue, final String pName)
    {
        if (pValue == null)
        {
            throw new IllegalArgumentException("argument '" + pName + "' must not be null");
        }
        return pValue;
    }

    /**
     * returns the value, or throws unless min &lt;= value &lt; max.
     */
    public static int valueInRange(final int pValue, final int pMin, final int pMax)
    {
        return valueInRange(pValue, pMin, pMax, "value");
    }

    /**
     * returns the value, or throws unless min &lt;= value &lt; max.
     */
    public static int valueInRange(final int pValue, final int pMin, final int pMax,
        final String pName)
    {
        if (pValue < pMin || pValue >= pMax)
        {
            throw new IllegalArgumentException("argument '" + pName + "' = " + pValue
                + " not in [" + pMin + ", " + pMax + ")");
        }
        return pValue;
    }

    /**
     * returns the trimmed text, or null when it is null or blank.
     */
    public static String nonEmptyWhenTrimmedOrNull(final String pText)
    {
        if (pText == null)
        {
            return null;
        }
        final String trimmed = pText.trim();
        return trimmed.length() > 0 ? trimmed : null;
    }
}
