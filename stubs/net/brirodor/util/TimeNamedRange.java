// Stand-in for the host framework's net.brirodor.util.TimeNamedRange.
package net.brirodor.util;

/**
 * named time ranges.
 */
public enum TimeNamedRange
{
    /** all time */
    ALWAYS
}
