// Stand-in for the host framework's net.brirodor.util.StringTool.
package net.brirodor.util;

/**
 * text helpers.
 */
public final class StringTool
{
    private StringTool()
    {
    }

    /** the text repeated count times */
    public static String repeat(final String pText, final int pCount)
    {
        return pText.repeat(pCount);
    }
}
