package net.brirodor.modules.linuxaccounting;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The entries of the process accounting logs that the settings name, and what is calculated from
 * them.
 */
public final class LinuxAcctData
{
    /** the bytes of a record */
    private static final int RECORD_SIZE = 64;

    /** the version of the records that are read */
    private static final int RECORD_VERSION = 3;

    /** the offset of the command in a record */
    private static final int COMMAND_OFFSET = 48;

    /** estimated bytes of an entry: the object and its places in the display data and the maps */
    private static final int ENTRY_BYTES = 72;

    /** process start order: start second, then process ID */
    private static final Comparator<LinuxAcctEntry> START_ORDER = Comparator
        .comparingInt(LinuxAcctEntry::getProcessStartTimeSec)
        .thenComparingInt(LinuxAcctEntry::getProcessID);

    /** the name and the ID of a line of /etc/passwd or /etc/group */
    private static final Pattern NAME_LINE = Pattern.compile("([^:]*):[^:]*:(\\d+)(:.*)?");

    /** the settings file, null for settings set in code */
    private final File mSettingsFile;

    private final LinuxAcctDataSettings mSettings = new LinuxAcctDataSettings();

    private final List<LinuxAcctDataRefreshListener> mRefreshListeners =
        new CopyOnWriteArrayList<LinuxAcctDataRefreshListener>();

    /** the entries shown; replaced as a whole by a refresh, sorted in place by the table */
    private volatile LinuxAcctFileData mDisplayData = new LinuxAcctFileData(null);

    private LinuxAcctDataPool mDataPool = new LinuxAcctDataPool();

    private int mLoadedEntryCount;

    private int mIgnoredEntryCount;

    private int mLogFileCount;

    private long mLogFileBytes;

    private long mLoadDuration;

    private long mCalculationTime;

    /** the statistics of the display data, null until calculated */
    private volatile LinuxAcctStatistics mStatistics;

    private Map<Integer, LinuxAcctEntry[]> mEntriesByProcessID;

    private Map<Integer, LinuxAcctEntry[]> mEntriesByParentProcessID;

    /** the user names by ID, read when first needed */
    private Map<Integer, String> mUserNames;

    /** the group names by ID, read when first needed */
    private Map<Integer, String> mGroupNames;

    /**
     * creates empty data with default settings.
     */
    public LinuxAcctData()
    {
        mSettingsFile = null;
    }

    /**
     * creates empty data for a settings file, which {@link #refreshSettings()} reads.
     * 
     * @param pSettingsFile a properties file whose keys are the names of the settings
     */
    public LinuxAcctData(final File pSettingsFile)
    {
        mSettingsFile = pSettingsFile;
    }

    public LinuxAcctDataSettings getSettings()
    {
        return mSettings;
    }

    /**
     * reads the settings file again.
     * 
     * @throws IOException if the file cannot be read
     */
    public void refreshSettings() throws IOException
    {
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(mSettingsFile))
        {
            properties.load(in);
        }
        mSettings.load(properties);
    }

    public void addRefreshListener(final LinuxAcctDataRefreshListener pListener)
    {
        mRefreshListeners.add(pListener);
    }

    public void removeRefreshListener(final LinuxAcctDataRefreshListener pListener)
    {
        mRefreshListeners.remove(pListener);
    }

    /**
     * reads all logs the settings name into new display data, in process start order. The
     * listeners are told before each log is read.
     * 
     * @throws IOException if the log folder does not exist or a log cannot be read
     */
    public void refreshData() throws IOException
    {
        final long start = System.currentTimeMillis();
        final LinuxAcctDataPool pool = new LinuxAcctDataPool();
        final LinuxAcctFileData displayData = new LinuxAcctFileData(null);
        int ignoredEntryCount = 0;
        long logFileBytes = 0;

        final List<File> logFiles = findLogFiles();
        for (final File logFile : logFiles)
        {
            final LinuxAcctFileData fileData = new LinuxAcctFileData(
                new LinuxAcctFileState(logFile));
            final LinuxAcctDataRefreshEvent event = new LinuxAcctDataRefreshEvent(this, fileData);
            for (final LinuxAcctDataRefreshListener listener : mRefreshListeners)
            {
                listener.refreshStarted(event);
            }
            ignoredEntryCount += read(logFile, fileData, pool);
            displayData.getEntries().addAll(fileData.getEntries());
            logFileBytes += logFile.length();
        }
        displayData.sort(START_ORDER);

        mDataPool = pool;
        mLoadedEntryCount = displayData.getSize();
        mIgnoredEntryCount = ignoredEntryCount;
        mLogFileCount = logFiles.size();
        mLogFileBytes = logFileBytes;
        mStatistics = null;
        mDisplayData = displayData;
        mLoadDuration = System.currentTimeMillis() - start;
    }

    /**
     * finds the logs: in the log folder, and its subfolders when recursive, the files whose name
     * equals the pattern or matches it wholly as a regular expression.
     */
    private List<File> findLogFiles() throws IOException
    {
        File folder = new File(mSettings.getLogDirectoryName());
        if (!folder.isAbsolute() && (mSettingsFile != null))
        {
            folder = new File(mSettingsFile.getAbsoluteFile().getParentFile(),
                mSettings.getLogDirectoryName());
        }
        if (!folder.isDirectory())
        {
            throw new IOException("log folder not found: " + folder.getAbsolutePath());
        }
        final Pattern pattern = mSettings.isLogFileNamePatternIsRegEx()
            ? Pattern.compile(mSettings.getLogFileNamePattern()) : null;
        final List<File> logFiles = new ArrayList<File>();
        addLogFiles(folder, pattern, logFiles);
        return logFiles;
    }

    private void addLogFiles(final File pFolder, final Pattern pPattern, final List<File> pLogFiles)
    {
        final File[] files = pFolder.listFiles();
        if (files == null)
        {
            // not readable
            return;
        }
        Arrays.sort(files);
        for (final File file : files)
        {
            final String name = file.getName();
            if (file.isDirectory())
            {
                if (mSettings.isRecursive())
                {
                    addLogFiles(file, pPattern, pLogFiles);
                }
            }
            else if ((pPattern != null) ? pPattern.matcher(name).matches()
                : name.equals(mSettings.getLogFileNamePattern()))
            {
                pLogFiles.add(file);
            }
        }
    }

    /**
     * reads the records of a log; records of another version are skipped.
     * 
     * @return the number of skipped records
     */
    private static int read(final File pLogFile, final LinuxAcctFileData pData,
        final LinuxAcctDataPool pPool) throws IOException
    {
        int ignoredEntryCount = 0;
        final byte[] record = new byte[RECORD_SIZE];
        final ByteBuffer buffer = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN);
        try (InputStream in = new BufferedInputStream(new FileInputStream(pLogFile)))
        {
            while (in.readNBytes(record, 0, RECORD_SIZE) == RECORD_SIZE)
            {
                if (record[1] != RECORD_VERSION)
                {
                    ignoredEntryCount++;
                    continue;
                }
                // the command is NUL-ended unless it fills all 16 bytes
                int end = COMMAND_OFFSET;
                while ((end < RECORD_SIZE) && (record[end] != 0))
                {
                    end++;
                }
                final String command = new String(record, COMMAND_OFFSET, end - COMMAND_OFFSET,
                    StandardCharsets.UTF_8);
                pData.add(new LinuxAcctEntry(buffer, pPool.get(command)));
            }
        }
        return ignoredEntryCount;
    }

    /**
     * calculates the statistics of the display data and the entries by process ID and by parent
     * process ID.
     */
    public void calculateAllInformation()
    {
        final long start = System.currentTimeMillis();
        final LinuxAcctFileData displayData = mDisplayData;
        // the table may have sorted the display data otherwise
        final List<LinuxAcctEntry> entries = new ArrayList<LinuxAcctEntry>(
            displayData.getEntries());
        entries.sort(START_ORDER);
        mEntriesByProcessID = groupBy(entries, LinuxAcctEntry::getProcessID);
        mEntriesByParentProcessID = groupBy(entries, LinuxAcctEntry::getParentProcessID);
        mStatistics = new LinuxAcctStatistics(displayData);
        mCalculationTime = System.currentTimeMillis() - start;
    }

    /**
     * groups entries by a key, keeping their order in each group.
     */
    private static Map<Integer, LinuxAcctEntry[]> groupBy(final List<LinuxAcctEntry> pEntries,
        final Function<LinuxAcctEntry, Integer> pKey)
    {
        return pEntries.stream().collect(Collectors.groupingBy(pKey, Collectors.collectingAndThen(
            Collectors.toList(), list -> list.toArray(new LinuxAcctEntry[0]))));
    }

    /**
     * gets the statistics of the display data, calculating them if needed.
     * 
     * @return the statistics
     */
    public LinuxAcctStatistics getStatistics()
    {
        if (mStatistics == null)
        {
            calculateAllInformation();
        }
        return mStatistics;
    }

    /**
     * gets the entries of the display data by process ID, calculating them if needed.
     * 
     * @return the entries of each process ID, in process start order
     */
    public Map<Integer, LinuxAcctEntry[]> getEntriesByProcessID()
    {
        getStatistics();
        return mEntriesByProcessID;
    }

    /**
     * gets the entries of the display data by parent process ID, calculating them if needed.
     * 
     * @return the entries of each parent process ID, in process start order
     */
    public Map<Integer, LinuxAcctEntry[]> getEntriesByParentProcessID()
    {
        getStatistics();
        return mEntriesByParentProcessID;
    }

    /**
     * gets the entries shown.
     * 
     * @return the display data, sorted in place by the table
     */
    public LinuxAcctFileData getDisplayData()
    {
        return mDisplayData;
    }

    /**
     * gets the entries of the display data the filter accepts.
     * 
     * @param pFilter the filter
     * @return new data of the accepted entries
     */
    public LinuxAcctFileData getFilteredData(final LinuxAcctEntryFilterAcceptCommand pFilter)
    {
        final LinuxAcctFileData data = new LinuxAcctFileData(null);
        for (final LinuxAcctEntry entry : mDisplayData.getEntries())
        {
            if (pFilter.accept(entry))
            {
                data.add(entry);
            }
        }
        return data;
    }

    public int getDisplayEntryCount()
    {
        return mDisplayData.getSize();
    }

    public int getLoadedEntryCount()
    {
        return mLoadedEntryCount;
    }

    /**
     * gets the number of records skipped by the last refresh, being of another version.
     * 
     * @return the number of records
     */
    public int getTotalNumberOfIgnoredEntries()
    {
        return mIgnoredEntryCount;
    }

    public int getLogFileCount()
    {
        return mLogFileCount;
    }

    public long getTotalLogFileBytes()
    {
        return mLogFileBytes;
    }

    /**
     * gets the duration of the last refresh.
     * 
     * @return the duration in ms
     */
    public long getLoadDuration()
    {
        return mLoadDuration;
    }

    /**
     * gets the duration of the last calculation.
     * 
     * @return the duration in ms
     */
    public long getCalculationTime()
    {
        return mCalculationTime;
    }

    /**
     * estimates the memory of the entries and the command strings.
     * 
     * @return the estimate in bytes
     */
    public long estimateTotalMemoryConsumption()
    {
        return (long)getDisplayEntryCount() * ENTRY_BYTES
            + mDataPool.estimateTotalMemoryConsumption();
    }

    public LinuxAcctDataPool getDataPool()
    {
        return mDataPool;
    }

    /**
     * gets a user name from /etc/passwd.
     * 
     * @param pUserID the user ID
     * @return the name, or the ID as text when unknown
     */
    public synchronized String getUserName(final int pUserID)
    {
        if (mUserNames == null)
        {
            mUserNames = readNames("/etc/passwd");
        }
        final String name = mUserNames.get(pUserID);
        return (name != null) ? name : Integer.toString(pUserID);
    }

    /**
     * gets a group name from /etc/group.
     * 
     * @param pGroupID the group ID
     * @return the name, or the ID as text when unknown
     */
    public synchronized String getGroupName(final int pGroupID)
    {
        if (mGroupNames == null)
        {
            mGroupNames = readNames("/etc/group");
        }
        final String name = mGroupNames.get(pGroupID);
        return (name != null) ? name : Integer.toString(pGroupID);
    }

    /**
     * reads the names by ID of /etc/passwd or /etc/group; the first name of an ID counts.
     */
    private static Map<Integer, String> readNames(final String pFileName)
    {
        final Map<Integer, String> names = new HashMap<Integer, String>();
        try
        {
            for (final String line : Files.readAllLines(Paths.get(pFileName)))
            {
                final Matcher matcher = NAME_LINE.matcher(line);
                if (matcher.matches())
                {
                    names.putIfAbsent(Integer.valueOf(matcher.group(2)), matcher.group(1));
                }
            }
        }
        catch (final IOException e)
        {
            // no names: the IDs are shown as text
        }
        return names;
    }

    /**
     * gets a terminal name from its device number (major in the high byte, minor in the low byte).
     * 
     * @param pTTY the device number
     * @return tty0..tty63 and ttyS0.. for major 4, pts/N for majors 136 to 143, "?" for none,
     *         else major:minor
     */
    public String getTTYName(final int pTTY)
    {
        final int major = pTTY >> 8;
        final int minor = pTTY & 0xff;
        if (pTTY == 0)
        {
            return "?";
        }
        if (major == 4)
        {
            return (minor < 64) ? "tty" + minor : "ttyS" + (minor - 64);
        }
        if ((major >= 136) && (major <= 143))
        {
            return "pts/" + ((major - 136) * 256 + minor);
        }
        return major + ":" + minor;
    }
}
