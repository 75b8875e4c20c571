// Stand-in for the host framework's net.brirodor.util.HashTool.
package net.brirodor.util;

import java.util.Arrays;
import java.util.Objects;

/**
 * hash codes.
 */
public final class HashTool
{
    private HashTool()
    {
    }

    /** the hash code of an object, 0 for null */
    public static int compute(final Object pObject)
    {
        return Objects.hashCode(pObject);
    }

    /** combines hash codes into one */
    public static int combine(final int... pHashCodes)
    {
        return Arrays.hashCode(pHashCodes);
    }
}
