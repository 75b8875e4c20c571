// Stand-in for the host framework's net.brirodor.util.TimeInterval.
package net.brirodor.util;

import java.util.Calendar;
import java.util.Date;

/**
 * a time interval in milliseconds, the end exclusive, that can grow.
 */
public final class TimeInterval implements TimeIntervalInfo
{
    /** the calendar fields below each granularity, cleared to truncate */
    private static final int[] FIELDS = { Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE,
        Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH };

    /** the calendar field that each granularity steps, by ordinal */
    private static final int[] STEPS = { Calendar.MINUTE, Calendar.HOUR_OF_DAY,
        Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR };

    /** the duration pattern letters and the milliseconds of each */
    private static final String DURATION_FIELDS = "dHmsS";

    private static final long[] DURATION_UNITS = { 86400000L, 3600000L, 60000L, 1000L, 1L };

    private long mStart;

    private long mEnd;

    private TimeInterval(final long pStart, final long pEnd)
    {
        this.mStart = pStart;
        this.mEnd = pEnd;
    }

    @Override
    public long getStart()
    {
        return this.mStart;
    }

    @Override
    public long getEnd()
    {
        return this.mEnd;
    }

    /**
     * gets the calendar interval of the granularity, in local time, that holds the date.
     * 
     * @param pDate the date
     * @param pGranularity the granularity
     * @return the interval
     */
    public static TimeInterval intervalOf(final Date pDate, final TimeGranularity pGranularity)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(pDate);
        // a minute clears milliseconds and seconds, a year everything up to the month
        for (int i = 0; i < pGranularity.ordinal() + 2; i++)
        {
            final int field = FIELDS[i];
            calendar.set(field, calendar.getActualMinimum(field));
        }
        final long start = calendar.getTimeInMillis();
        calendar.add(STEPS[pGranularity.ordinal()], 1);
        return new TimeInterval(start, calendar.getTimeInMillis());
    }

    /**
     * gets a named interval.
     * 
     * @param pRange the name
     * @return the interval
     */
    public static TimeInterval namedInterval(final TimeNamedRange pRange)
    {
        // ALWAYS is the only name
        return new TimeInterval(Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * gets the interval of the granularity that adjoins this one.
     * 
     * @param pGranularity the granularity
     * @param pAfter after the end, or else before the start
     * @return the adjoining interval
     */
    public TimeInterval joiningInterval(final TimeGranularity pGranularity, final boolean pAfter)
    {
        return intervalOf(new Date(pAfter ? this.mEnd : this.mStart - 1), pGranularity);
    }

    /**
     * grows this interval to hold the instant.
     * 
     * @param pMillis the instant
     */
    public void extendTo(final long pMillis)
    {
        this.mStart = Math.min(this.mStart, pMillis);
        this.mEnd = Math.max(this.mEnd, pMillis + 1);
    }

    /**
     * tells whether the other interval lies wholly inside this one.
     * 
     * @param pOther the other interval
     * @return true when it does
     */
    public boolean contains(final TimeIntervalInfo pOther)
    {
        return pOther.getStart() >= this.mStart && pOther.getEnd() <= this.mEnd;
    }

    /**
     * formats a duration by a pattern of the fields d, H, m, s and S; the first field takes all
     * the rest, e.g. 90500 ms as "m:ss.SSS" gives "1:30.500".
     * 
     * @param pMillis the duration
     * @param pPattern the pattern
     * @return the text
     */
    public static String formatDuration(final long pMillis, final String pPattern)
    {
        final StringBuilder sb = new StringBuilder();
        long rest = pMillis;
        int i = 0;
        while (i < pPattern.length())
        {
            final char c = pPattern.charAt(i);
            final int field = DURATION_FIELDS.indexOf(c);
            int count = 1;
            while (i + count < pPattern.length() && pPattern.charAt(i + count) == c)
            {
                count++;
            }
            if (field < 0)
            {
                sb.append(pPattern, i, i + count);
            }
            else
            {
                final long unit = DURATION_UNITS[field];
                final long value = rest / unit;
                rest -= value * unit;
                final String digits = Long.toString(value);
                sb.append("0".repeat(Math.max(0, count - digits.length()))).append(digits);
            }
            i += count;
        }
        return sb.toString();
    }
}
