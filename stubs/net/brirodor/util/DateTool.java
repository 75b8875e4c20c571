// Stand-in for the host framework's net.brirodor.util.DateTool.
package net.brirodor.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * formats and parses dates in local time.
 */
public final class DateTool
{
    private DateTool()
    {
    }

    /**
     * formats an instant.
     * 
     * @param pPattern a SimpleDateFormat pattern
     * @param pMillis the instant
     * @return the text
     */
    public static String format(final String pPattern, final long pMillis)
    {
        return new SimpleDateFormat(pPattern).format(new Date(pMillis));
    }

    /**
     * parses with the first pattern that takes the whole text.
     * 
     * @param pText the text
     * @param pPatterns the SimpleDateFormat patterns to try in turn
     * @return the date
     * @throws ParseException when no pattern parses the whole text
     */
    public static Date parseLax(final String pText, final String[] pPatterns) throws ParseException
    {
        for (String pattern : pPatterns)
        {
            final SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            final ParsePosition position = new ParsePosition(0);
            final Date date = format.parse(pText, position);
            if (date != null && position.getIndex() == pText.length())
            {
                return date;
            }
        }
        throw new ParseException("unparseable date: " + pText, 0);
    }
}
