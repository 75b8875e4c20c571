// Stand-in for the host framework's net.brirodor.util.TimeGranularity.
package net.brirodor.util;

/**
 * calendar granularities, finest first.
 */
public enum TimeGranularity
{
    MINUTELY, HOURLY, DAILY, MONTHLY, YEARLY
}
