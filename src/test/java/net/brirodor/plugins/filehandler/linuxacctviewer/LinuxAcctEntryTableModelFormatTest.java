/*
 * Pins the text that formatSeconds and formatIntegralNumber produce for fixed inputs.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The number and duration formats that the table cells and the report links share.
 */
public class LinuxAcctEntryTableModelFormatTest
{
    /**
     * A value equal to a bound keeps the shorter form, so 60 s stays 60.00. Passing each bound
     * adds a field: minutes, then hours, then days before a hyphen.
     */
    @Test
    public void secondsGrowTheirPatternPastEachStrictBoundAndDropTheLastDigit()
    {
        assertEquals("0.25", LinuxAcctEntryTableModel.formatSeconds(0.25f));
        assertEquals("60.00", LinuxAcctEntryTableModel.formatSeconds(60f));
        assertEquals("1:30.50", LinuxAcctEntryTableModel.formatSeconds(90.5f));
        assertEquals("1:00:01.00", LinuxAcctEntryTableModel.formatSeconds(3601f));
        assertEquals("1-00:00:01.00", LinuxAcctEntryTableModel.formatSeconds(86401f));
    }

    /**
     * An apostrophe goes between each group of three digits, after any sign. Below 1000 there is
     * none.
     */
    @Test
    public void integersAreGroupedByApostrophes()
    {
        assertEquals("1'234'567", LinuxAcctEntryTableModel.formatIntegralNumber(1234567));
        assertEquals("-1'234", LinuxAcctEntryTableModel.formatIntegralNumber(-1234));
        assertEquals("999", LinuxAcctEntryTableModel.formatIntegralNumber(999));
    }
}
