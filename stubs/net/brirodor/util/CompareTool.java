// Stand-in for the host framework's net.brirodor.util.CompareTool.
package net.brirodor.util;

/**
 * comparisons for the types that entries hold.
 */
public final class CompareTool
{
    private CompareTool()
    {
    }

    public static int compare(final int pFirst, final int pSecond)
    {
        return Integer.compare(pFirst, pSecond);
    }

    public static int compare(final long pFirst, final long pSecond)
    {
        return Long.compare(pFirst, pSecond);
    }

    public static int compare(final float pFirst, final float pSecond)
    {
        return Float.compare(pFirst, pSecond);
    }

    public static int compare(final boolean pFirst, final boolean pSecond)
    {
        return Boolean.compare(pFirst, pSecond);
    }

    /** null sorts first */
    public static int compare(final String pFirst, final String pSecond)
    {
        if (pFirst == null || pSecond == null)
        {
            return pFirst == pSecond ? 0 : (pFirst == null ? -1 : 1);
        }
        return pFirst.compareTo(pSecond);
    }
}
