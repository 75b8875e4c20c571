// Stand-in for the host framework's net.brirodor.util.TimeIntervalInfo.
package net.brirodor.util;

/**
 * a time interval in milliseconds, the end exclusive.
 */
public interface TimeIntervalInfo
{
    long getStart();

    long getEnd();
}
