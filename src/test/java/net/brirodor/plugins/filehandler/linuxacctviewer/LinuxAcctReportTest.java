/*
 * Drives the reports the way the viewer does. load writes a log and a settings file, then builds
 * the data, the table and the report registry; show parses a link and renders the report it names.
 * Tests start from the summary or commands page and follow the links found in the HTML. They check
 * both what a page shows and the exact text of each link it makes. Select links render no page but
 * change the table selection, which selectedRows and rowsWhere compare.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.brirodor.modules.linuxaccounting.AcctLogBuilder;
import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

/**
 * The report pages as the viewer shows them, rendered from small logs and followed by the links
 * they contain.
 */
public class LinuxAcctReportTest
{
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private LinuxAcctEntryTable mTable;
    private HashMap<String, LinuxAcctReport> mReports;
    private LinuxAcctReportContext mContext;

    /** loads the log as the viewer loads a settings file, with two ranks per page */
    private void load(final AcctLogBuilder pLog) throws Exception
    {
        final File dir = mFolder.newFolder();
        pLog.write(new File(dir, "pacct"));
        final Properties settings = new Properties();
        settings.setProperty("logDirectoryName", dir.getAbsolutePath());
        settings.setProperty("logFileNamePattern", "pacct");
        settings.setProperty("logFileNamePatternIsRegEx", "false");
        settings.setProperty("recursive", "false");
        // Two items per page makes the five sample commands fill three rank pages.
        settings.setProperty("reportPageItemCount", "2");
        final File file = new File(dir, "test.LinuxAcctViewer");
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
        final LinuxAcctData data = new LinuxAcctData(file);
        mTable = new LinuxAcctEntryTable();
        // The model gets the data before loading. notifyDataChanged comes after
        // calculateAllInformation so the table sees the loaded rows before the reports are built
        // over it.
        mTable.getLogModel().setData(data);
        data.refreshSettings();
        data.refreshData();
        data.calculateAllInformation();
        mTable.getLogModel().notifyDataChanged();
        // Reports are keyed by the name that SimpleHtmlReportRequest.parse takes from a link,
        // which is how show looks them up.
        mReports = LinuxAcctReportRegistry.createReports(mTable);
        mContext = new LinuxAcctReportContext(data);
    }

    /**
     * The local date-time is read in the system zone, so the sample lands on the same local days
     * and hours in any zone.
     */
    private static int sec(final LocalDateTime pTime)
    {
        return (int)pTime.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static int at(final int pMonth, final int pDay, final int pHour, final int pMinute, final int pSecond)
    {
        return sec(LocalDateTime.of(2021, pMonth, pDay, pHour, pMinute, pSecond));
    }

    /** commands by count: g++ 4, ls 3, cat 2, g 1, sh 1; g++ only on 2021-03-04 */
    private void loadSample() throws Exception
    {
        // The two g++ starts at 10:05 have an ls between them, in the same minute, which the
        // minute selection in the drill-down test counts.
        load(new AcctLogBuilder()
            .add("g++", 10, 1, at(3, 4, 10, 5, 10))
            .add("ls", 11, 1, at(3, 4, 10, 5, 20))
            .add("g++", 12, 1, at(3, 4, 10, 5, 40))
            .add("g++", 13, 1, at(3, 4, 10, 30, 0))
            .add("g++", 14, 1, at(3, 4, 11, 20, 0))
            .add("ls", 15, 1, at(3, 4, 12, 0, 0))
            .add("ls", 16, 1, at(5, 6, 9, 0, 0))
            .add("cat", 17, 1, at(5, 6, 9, 10, 0))
            .add("cat", 18, 1, at(5, 6, 9, 11, 0))
            .add("sh", 19, 1, at(5, 6, 9, 12, 0))
            .add("g", 20, 1, at(5, 6, 9, 13, 0)));
    }

    /** renders a page as the viewer's showReport does */
    private String show(final String pPage)
    {
        // A request that only selects rows renders as null, as the select tests check.
        final SimpleHtmlReportRequest request = SimpleHtmlReportRequest.parse(pPage);
        return mReports.get(request.getName()).renderReport(mContext, request);
    }

    /** the links of a page that start so, as the HTML pane hands them on (entities decoded) */
    private static List<String> links(final String pPage, final String pStart)
    {
        final List<String> result = new ArrayList<String>();
        // Only single-quoted href attributes are found, and &amp; is the one entity decoded.
        final Matcher m = Pattern.compile("href='([^']*)'").matcher(pPage);
        while (m.find())
        {
            final String link = m.group(1).replace("&amp;", "&");
            if (link.startsWith(pStart))
            {
                result.add(link);
            }
        }
        return result;
    }

    /** the one link of a page that contains the fragment */
    private static String link(final String pPage, final String pFragment)
    {
        final List<String> found = new ArrayList<String>();
        for (String link : links(pPage, ""))
        {
            if (link.contains(pFragment))
            {
                found.add(link);
            }
        }
        // Fails unless exactly one link contains the fragment; the message shows the whole page.
        assertEquals(pFragment + " in " + pPage, 1, found.size());
        return found.get(0);
    }

    /** the table rows whose cell in the column passes the test */
    private List<Integer> rowsWhere(final int pColumn, final Predicate<String> pTest)
    {
        final List<Integer> result = new ArrayList<Integer>();
        for (int row = 0; row < mTable.getLogModel().getRowCount(); row++)
        {
            // Cells are compared as the toString of the model value.
            if (pTest.test(mTable.getLogModel().getValueAt(row, pColumn).toString()))
            {
                result.add(row);
            }
        }
        return result;
    }

    private List<Integer> selectedRows()
    {
        final List<Integer> result = new ArrayList<Integer>();
        for (int row = 0; row < mTable.getLogModel().getRowCount(); row++)
        {
            if (mTable.getSelectionModel().isSelectedIndex(row))
            {
                result.add(row);
            }
        }
        return result;
    }

    @Test
    public void firstRankPageLinksOnlyForward() throws Exception
    {
        loadSample();
        // Five commands, two per page: page 0 holds g++ and ls, page 1 cat and g, page 2 sh. Of
        // the two commands with count 1, g comes before sh.
        final String page = show(link(show("summary"), "commands"));
        assertTrue(page, page.contains("1/3"));
        // The + of g++ is URL-encoded as %2B. col=2 is the command column, as the value-link test
        // confirms against COL_COMMAND.
        assertEquals(List.of("select?col=2&val=g%2B%2B", "select?col=2&val=ls"), links(page, "select?"));
        // Forward links only, to page 1 and to page 2, the last.
        assertEquals(List.of("commands?page=1", "commands?page=2"), links(page, "commands?page="));
    }

    @Test
    public void middleRankPageLinksBothWays() throws Exception
    {
        loadSample();
        // get(0) is the link to page 1.
        final String page = show(links(show("commands"), "commands?page=").get(0));
        assertTrue(page, page.contains("2/3"));
        assertEquals(List.of("select?col=2&val=cat", "select?col=2&val=g"), links(page, "select?"));
        // With only three pages, both backward links lead to page 0 and both forward links to page
        // 2.
        assertEquals(List.of("commands?page=0", "commands?page=0", "commands?page=2", "commands?page=2"),
            links(page, "commands?page="));
    }

    @Test
    public void lastRankPageLinksOnlyBack() throws Exception
    {
        loadSample();
        // get(1) is the link to page 2, the last one.
        final String page = show(links(show("commands"), "commands?page=").get(1));
        assertTrue(page, page.contains("3/3"));
        assertEquals(List.of("select?col=2&val=sh"), links(page, "select?"));
        assertEquals(List.of("commands?page=0", "commands?page=1"), links(page, "commands?page="));
    }

    @Test
    public void pageThatIsNoNumberShowsTheError() throws Exception
    {
        loadSample();
        // The page number is parsed from text. The failure shows in the page instead of being
        // thrown, and no rank rows are drawn.
        final String page = show("commands?page=two");
        assertTrue(page, page.contains("NumberFormatException"));
        assertEquals(List.of(), links(page, "select?"));
    }

    @Test
    public void usageOfAllTimeHasARowPerIntervalAndTheTotal() throws Exception
    {
        loadSample();
        // All-time monthly usage links only the months that have entries, March and May, to their
        // daily pages.
        final String page = show(link(show("summary"), "kind=monthly"));
        assertEquals(List.of("usage-stats?kind=daily&period=2021-03", "usage-stats?kind=daily&period=2021-05"),
            links(page, "usage-stats?kind=daily&period=2021"));
        // The total row counts all 11 entries.
        assertTrue(page, page.contains(">11<"));
    }

    @Test
    public void usageOfThePastKeepsTheLastCountIntervals() throws Exception
    {
        // Entries at today's midnight, at noon yesterday and at noon ten days back. With count=3
        // the oldest one falls out, and midnight still counts as today.
        final LocalDate today = LocalDate.now();
        load(new AcctLogBuilder().add("x", 10, 1, sec(today.atStartOfDay()))
            .add("x", 11, 1, sec(today.minusDays(1).atTime(12, 0)))
            .add("x", 12, 1, sec(today.minusDays(10).atTime(12, 0))));
        final String page = show("usage-stats?kind=daily&period=past&count=3");
        // day links, not the menu's period=past
        assertEquals(List.of("usage-stats?kind=hourly&period=" + today.minusDays(1),
            "usage-stats?kind=hourly&period=" + today),
            links(page, "usage-stats?kind=hourly&period=2"));
    }

    @Test
    public void usageOfACommandDrillsDownByDateToTheMinuteAndSelectsItsStarts() throws Exception
    {
        loadSample();
        // g++ goes URL-encoded into the cmd parameter, and each drill-down link keeps it.
        String page = show(link(show("commands"), "cmd=g%2B%2B"));
        assertTrue(page, page.contains("g++"));
        page = show(link(page, "kind=monthly&period=2021&cmd=g%2B%2B"));
        page = show(link(page, "kind=daily&period=2021-03&cmd=g%2B%2B"));
        page = show(link(page, "kind=hourly&period=2021-03-04&cmd=g%2B%2B"));
        // the ls of 12:00 is left out
        final List<String> hours = links(page, "usage-stats?kind=minutely&period=2021");
        assertEquals(List.of("usage-stats?kind=minutely&period=2021-03-04-10&cmd=g%2B%2B",
            "usage-stats?kind=minutely&period=2021-03-04-11&cmd=g%2B%2B"), hours);
        // Minute 10:05 holds two g++ starts but gets one link. The value is URL-encoded, + for the
        // space and %3a for the colon.
        final List<String> minutes = links(show(hours.get(0)), "select?");
        assertEquals(List.of("select?col=1&val=2021-03-04+10%3a05", "select?col=1&val=2021-03-04+10%3a30"), minutes);
        // Select links render no page; they select rows instead.
        assertNull(show(minutes.get(0)));
        // the ls started in that minute too
        assertEquals(3, selectedRows().size());
        // Selection by start time matches the minute prefix of each cell, so the command of the
        // page does not narrow it.
        assertEquals(rowsWhere(LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME, v -> v.startsWith("2021-03-04 10:05")),
            selectedRows());
    }

    @Test
    public void unknownUsageKindShowsTheError() throws Exception
    {
        loadSample();
        // The request says weekly but the error text names WEEKLY, so the kind is upper-cased
        // before it is rejected.
        final String page = show("usage-stats?kind=weekly&period=all");
        assertTrue(page, page.contains("IllegalArgumentException") && page.contains("WEEKLY"));
    }

    @Test
    public void valueLinkSelectsTheRowsOfExactlyThatValue() throws Exception
    {
        loadSample();
        // g, whose name is a prefix of g++, stays unselected, so the whole value must match.
        assertNull(show(link(show("commands"), "val=g%2B%2B")));
        assertEquals(4, selectedRows().size());
        assertEquals(rowsWhere(LinuxAcctEntryTableColumn.COL_COMMAND, "g++"::equals), selectedRows());
    }
}
