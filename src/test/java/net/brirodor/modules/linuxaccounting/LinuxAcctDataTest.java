/*
 * Checks LinuxAcctData end to end on logs that AcctLogBuilder writes into a temporary folder: how
 * record fields are decoded, which log files the settings select, how the process-ID maps are
 * built, and how usage is counted per time interval. Most tests go through load, which sets the
 * settings object in memory and calls refreshData. The file-selection test instead writes a
 * properties settings file and calls refreshSettings before each refreshData that must see the new
 * values. Each expected number is worked out by hand from the raw record fields, so a change to a
 * decoding rule shows up as a mismatch.
 */
package net.brirodor.modules.linuxaccounting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.brirodor.util.TimeGranularity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinuxAcctDataTest
{
    /**
     * A fresh root for each test, so the pacct and settings files of one test never meet those of
     * another.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /** reads one log, built in code, as the viewer does for a log it opens */
    private LinuxAcctData load(final AcctLogBuilder pLog) throws IOException
    {
        // The folder and the exact name are set on the settings object, not read from a file, so
        // no refreshSettings call is needed before refreshData.
        final File log = pLog.write(new File(mFolder.getRoot(), "pacct"));
        final LinuxAcctData data = new LinuxAcctData();
        data.getSettings().setLogDirectoryName(log.getParent());
        data.getSettings().setLogFileNamePattern("pacct");
        data.refreshData();
        return data;
    }

    @Test
    public void decodesRecordsAndSkipsOtherVersions() throws IOException
    {
        // Major 137, minor 4; the test expects pts/260, that is 256 * (137 - 136) + 4.
        final int ptsTTY = ((136 + 1) << 8) | 4;
        // Flags 0x05 are fork plus compatibility mode, and 0x1a is superuser, core dump and killed
        // by signal, as the asserts below check. The version 2 record is counted as ignored, not
        // loaded.
        final LinuxAcctData data = load(new AcctLogBuilder()
            .add(0x05, 3, "0123456789abcdef", 20, 1, 1000, 1000, 100, ptsTTY, 3 << 8, 250f,
                (1 << 13) | 5, 7, (2 << 13) | 1000)
            .add(0x1a, 3, "sh", 21, 20, 1001, 0, 0, 0, 9, 0f, 0, 0, 0)
            .add(0, 2, "old", 22, 20, 1002, 0, 0, 0, 0, 0f, 0, 0, 0));

        assertEquals(2, data.getLoadedEntryCount());
        assertEquals(1, data.getTotalNumberOfIgnoredEntries());
        final LinuxAcctEntry full = data.getDisplayData().get(0);
        final LinuxAcctEntry killed = data.getDisplayData().get(1);

        assertEquals("0123456789abcdef", full.getCommand());
        assertEquals(1000, full.getUserID());
        assertEquals(100, full.getGroupID());
        assertEquals(20, full.getProcessID());
        assertEquals(1, full.getParentProcessID());
        assertTrue(full.isForked());
        assertFalse(full.isSuperUser());
        assertTrue(full.isCompatibilityMode());
        assertFalse(full.isCoreDump());
        assertFalse(full.isKilledBySignal());
        assertFalse(killed.isForked());
        assertTrue(killed.isSuperUser());
        assertFalse(killed.isCompatibilityMode());
        assertTrue(killed.isCoreDump());
        assertTrue(killed.isKilledBySignal());

        // exit status 3 << 8 is exit code 3; a signal alone gives 0
        assertEquals(3, full.getExitCode());
        assertEquals(0, killed.getExitCode());

        // comp_t: mantissa << 3 * exponent
        assertEquals(40, full.getUserTimeTicks());
        assertEquals(7, full.getSystemTimeTicks());
        assertEquals(0.47f, full.getTotalTimeSec(), 1e-6f);
        // (2 << 13) | 1000 is exponent 2, so 1000 * 64 = 64000 KB.
        assertEquals(64000, full.getAvgMemoryUsageKB());
        // Elapsed time is stored as a float of ticks: 250 gives 2.5 s. The end time is the start
        // of 1000 s plus 2.5 s, given in milliseconds.
        assertEquals(2.5f, full.getElapsedTimeSec(), 1e-6f);
        assertEquals(1002500L, full.getProcessEndTimeMilli());

        // Device 0 shows as ?. Under major 4, minor 1 gives tty1 and minor 65 gives ttyS1, 64 past
        // the serial base. A major with no name falls back to major:minor.
        assertEquals("pts/260", data.getTTYName(full.getTTY()));
        assertEquals("?", data.getTTYName(killed.getTTY()));
        assertEquals("tty1", data.getTTYName((4 << 8) | 1));
        assertEquals("ttyS1", data.getTTYName((4 << 8) | 65));
        assertEquals("5:1", data.getTTYName((5 << 8) | 1));
    }

    @Test
    public void selectsLogFilesByNameOrPatternAndFolder() throws IOException
    {
        final File logs = mFolder.newFolder("logs");
        final File old = mFolder.newFolder("logs", "old");
        // Only pacct.1 and pacct.2 match the regex. pacct lacks the suffix, and xpacct.1 must not
        // match, so the whole name has to match, not just a part of it.
        new AcctLogBuilder().add("literal", 1, 0, 100).write(new File(logs, "pacct"));
        new AcctLogBuilder().add("one", 2, 0, 200).write(new File(logs, "pacct.1"));
        new AcctLogBuilder().add("other", 3, 0, 100).write(new File(logs, "xpacct.1"));
        new AcctLogBuilder().add("two", 4, 0, 300).write(new File(old, "pacct.2"));

        // a relative folder is taken from the folder of the settings file
        final File settingsFile = writeSettings("logs", "pacct\\.\\d", "true", "true");
        // The settings file is read only by refreshSettings, so each rewrite of it below is
        // followed by that call.
        final LinuxAcctData data = new LinuxAcctData(settingsFile);
        data.refreshSettings();
        final List<String> started = new ArrayList<String>();
        // refreshStarted fires once for each file read, and its event carries the file state, so
        // the list records exactly which files were read.
        data.addRefreshListener(new LinuxAcctDataRefreshAdapter()
        {
            @Override
            public void refreshStarted(final LinuxAcctDataRefreshEvent pEvent)
            {
                started.add(pEvent.getData().getFileState().getFile().getName());
            }
        });

        data.refreshData();
        assertEquals(2, started.size());
        assertTrue(started.contains("pacct.1") && started.contains("pacct.2"));
        assertEquals(2, data.getLogFileCount());
        // Two files of one 64-byte record each.
        assertEquals(128, data.getTotalLogFileBytes());
        // all logs in process start order, though the subfolder is read first
        assertEquals("one", data.getDisplayData().get(0).getCommand());
        assertEquals("two", data.getDisplayData().get(1).getCommand());

        // With recursion off, the old subfolder and its pacct.2 drop out.
        writeSettings("logs", "pacct\\.\\d", "true", "false");
        data.refreshSettings();
        data.refreshData();
        assertEquals(1, data.getDisplayEntryCount());
        assertEquals("one", data.getDisplayData().get(0).getCommand());

        // Changes made on the settings object count at the next refreshData. With the regex flag
        // off the pattern is an exact file name, so pacct.1 no longer matches.
        data.getSettings().setLogFileNamePatternIsRegEx(false);
        data.getSettings().setLogFileNamePattern("pacct");
        data.refreshData();
        assertEquals(1, data.getDisplayEntryCount());
        assertEquals("literal", data.getDisplayData().get(0).getCommand());

        // The folder name is relative and does not exist; the exception message must name it.
        data.getSettings().setLogDirectoryName("missing");
        try
        {
            data.refreshData();
            fail("no error for a missing folder");
        }
        catch (final IOException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("missing"));
        }
    }

    /**
     * Writes the four settings keys as a properties file in the temporary root. Each call
     * overwrites the same file, so a LinuxAcctData built on it sees the new values at its next
     * refreshSettings.
     */
    private File writeSettings(final String pFolder, final String pPattern, final String pRegEx,
        final String pRecursive) throws IOException
    {
        final Properties properties = new Properties();
        properties.setProperty("logDirectoryName", pFolder);
        properties.setProperty("logFileNamePattern", pPattern);
        properties.setProperty("logFileNamePatternIsRegEx", pRegEx);
        properties.setProperty("recursive", pRecursive);
        final File file = new File(mFolder.getRoot(), "view.LinuxAcctViewer");
        try (OutputStream out = new FileOutputStream(file))
        {
            properties.store(out, null);
        }
        return file;
    }

    @Test
    public void mapsProcessIDsInStartOrderWhateverTheDisplayOrder() throws IOException
    {
        // Two entries share PID 10, and two entries with parent 10 have the same start time, so
        // each map key must keep several entries.
        final LinuxAcctData data = load(new AcctLogBuilder()
            .add("late", 10, 1, 200)
            .add("early", 10, 1, 100)
            .add("child", 11, 10, 100)
            .add("first", 9, 10, 100));
        // the table sorts the display data in place, here by process ID descending
        data.getDisplayData().sort(Comparator.comparingInt(LinuxAcctEntry::getProcessID)
            .reversed());
        // The maps are built after the display data was reordered, yet their arrays come out in
        // start order. For the two children of 10, which start at the same time, the expected
        // order is first, then child.
        data.calculateAllInformation();

        assertArrayEquals(new String[] {"early", "late"},
            commands(data.getEntriesByProcessID(), 10));
        assertArrayEquals(new String[] {"first", "child"},
            commands(data.getEntriesByParentProcessID(), 10));
        assertArrayEquals(new String[] {"early", "late"},
            commands(data.getEntriesByParentProcessID(), 1));
        // calculateAllInformation leaves the display order as the sort left it.
        assertEquals("child", data.getDisplayData().get(0).getCommand());
    }

    /**
     * Lists the commands of the entries mapped to the key, in array order. A key that is not in
     * the map gives null, and the loop then throws a NullPointerException.
     */
    private static String[] commands(final Map<Integer, LinuxAcctEntry[]> pMap, final int pKey)
    {
        final LinuxAcctEntry[] entries = pMap.get(pKey);
        final String[] commands = new String[entries.length];
        for (int i = 0; i < entries.length; i++)
        {
            commands[i] = entries[i].getCommand();
        }
        return commands;
    }

    @Test
    public void bucketsUsageByProcessStart() throws IOException
    {
        // ten seconds into a full hour, in any time zone with whole-minute offsets
        final int start = 1700000000 - 1700000000 % 3600 + 10;
        // Times and memory are comp_t values with exponent 0, so the raw numbers are ticks and KB:
        // the first a has 100 user and 50 system ticks and 1000 KB, b has 20 ticks and 500 KB, the
        // second a has 30 ticks and 200 KB.
        final LinuxAcctData data = load(new AcctLogBuilder()
            .add(0, 3, "a", 1, 0, start, 0, 0, 0, 0, 0f, 100, 50, 1000)
            .add(0, 3, "b", 2, 0, start + 5, 0, 0, 0, 0, 0f, 20, 0, 500)
            .add(0, 3, "a", 3, 0, start + 70, 0, 0, 0, 0, 0f, 30, 0, 200));
        final LinuxAcctStatistics stats = data.getStatistics();

        // The starts at 0 s and 5 s fall in the minute that began 10 s before start. The start 70
        // s in falls in the next minute, which begins at start + 50 s. Minute one holds 150 + 20 =
        // 170 ticks, that is 1.7 s, and 1000 + 500 KB.
        final UsageStatsEntry[] minutes = stats.getStats(TimeGranularity.MINUTELY)
            .getStatsSortedByTime();
        assertEquals(2, minutes.length);
        assertEquals(start * 1000L - 10000, minutes[0].getInterval().getStart());
        assertEquals(start * 1000L + 50000, minutes[1].getInterval().getStart());
        assertEquals(2, minutes[0].getCommandCount());
        assertEquals(1.7f, minutes[0].getCPUTimeSec(), 1e-5f);
        assertEquals(1500f, minutes[0].getMemoryUsageKB(), 0f);
        assertEquals(1, minutes[1].getCommandCount());
        assertEquals(200f, minutes[1].getMemoryUsageKB(), 0f);
        // the usage report nulls entries of the array it gets
        minutes[0] = null;
        // So getStatsSortedByTime must hand out an array the caller can change without changing
        // what a later call returns.
        assertEquals(2, stats.getStats(TimeGranularity.MINUTELY).getStatsSortedByTime()[0]
            .getCommandCount());

        final UsageStatsEntry[] hours = stats.getStats(TimeGranularity.HOURLY)
            .getStatsSortedByTime();
        assertEquals(1, hours.length);
        assertEquals(3, hours[0].getCommandCount());

        // Totals over all three entries: 200 ticks, of which 150 are user and 50 system.
        final UsageStats years = stats.getYearlyStats();
        assertEquals(3, years.getTotalCommandCount());
        assertEquals(2.0f, years.getTotalCPUTimeSec(), 1e-5f);
        assertEquals(1.5f, years.getTotalUserTimeSec(), 1e-5f);
        assertEquals(0.5f, years.getTotalSystemTimeSec(), 1e-5f);

        // The filter with these arguments keeps both entries of command a: 150 + 30 = 180 ticks,
        // that is 1.8 s.
        final LinuxAcctStatistics onlyA = new LinuxAcctStatistics(
            data.getFilteredData(new LinuxAcctEntryFilterAcceptCommand("A", true)));
        assertEquals(2, onlyA.getYearlyStats().getTotalCommandCount());
        assertEquals(1.8f, onlyA.getYearlyStats().getTotalCPUTimeSec(), 1e-5f);
    }
}
