// Stand-in for the host framework's net.brirodor.util.EqualTool.
package net.brirodor.util;

import java.util.Objects;

/**
 * null-safe equality.
 */
public final class EqualTool
{
    private EqualTool()
    {
    }

    public static boolean equals(final Object pFirst, final Object pSecond)
    {
        return Objects.equals(pFirst, pSecond);
    }
}
