package net.brirodor.modules.linuxaccounting;

import java.util.Properties;

/**
 * Which logs {@link LinuxAcctData} reads and how the viewer starts showing them.
 */
public final class LinuxAcctDataSettings
{
    /** the folder of the logs, relative ones to the folder of the settings file */
    private String mLogDirectoryName = "";

    /** the name of the logs, or a regular expression they match wholly */
    private String mLogFileNamePattern = "";

    private boolean mLogFileNamePatternIsRegEx;

    /** whether the subfolders are searched too */
    private boolean mRecursive;

    /** whether the logs are read when the settings are opened */
    private boolean mAutoLoadData;

    /** the report shown first, empty for the summary */
    private String mInitialReportPage = "";

    /** the number of values on a page of a ranking */
    private int mReportPageItemCount = 25;

    /**
     * takes the settings the properties hold, by their names; others stay as they are.
     * 
     * @param pProperties the properties
     */
    void load(final Properties pProperties)
    {
        mLogDirectoryName = pProperties.getProperty("logDirectoryName", mLogDirectoryName);
        mLogFileNamePattern = pProperties.getProperty("logFileNamePattern", mLogFileNamePattern);
        mLogFileNamePatternIsRegEx = Boolean.parseBoolean(pProperties.getProperty(
            "logFileNamePatternIsRegEx", String.valueOf(mLogFileNamePatternIsRegEx)));
        mRecursive = Boolean.parseBoolean(pProperties.getProperty("recursive",
            String.valueOf(mRecursive)));
        mAutoLoadData = Boolean.parseBoolean(pProperties.getProperty("autoLoadData",
            String.valueOf(mAutoLoadData)));
        mInitialReportPage = pProperties.getProperty("initialReportPage", mInitialReportPage);
        mReportPageItemCount = Integer.parseInt(pProperties.getProperty("reportPageItemCount",
            String.valueOf(mReportPageItemCount)));
    }

    String getLogDirectoryName()
    {
        return mLogDirectoryName;
    }

    public void setLogDirectoryName(final String pLogDirectoryName)
    {
        mLogDirectoryName = pLogDirectoryName;
    }

    String getLogFileNamePattern()
    {
        return mLogFileNamePattern;
    }

    public void setLogFileNamePattern(final String pLogFileNamePattern)
    {
        mLogFileNamePattern = pLogFileNamePattern;
    }

    boolean isLogFileNamePatternIsRegEx()
    {
        return mLogFileNamePatternIsRegEx;
    }

    public void setLogFileNamePatternIsRegEx(final boolean pLogFileNamePatternIsRegEx)
    {
        mLogFileNamePatternIsRegEx = pLogFileNamePatternIsRegEx;
    }

    boolean isRecursive()
    {
        return mRecursive;
    }

    public void setRecursive(final boolean pRecursive)
    {
        mRecursive = pRecursive;
    }

    public boolean isAutoLoadData()
    {
        return mAutoLoadData;
    }

    public void setAutoLoadData(final boolean pAutoLoadData)
    {
        mAutoLoadData = pAutoLoadData;
    }

    public String getInitialReportPage()
    {
        return mInitialReportPage;
    }

    public int getReportPageItemCount()
    {
        return mReportPageItemCount;
    }
}
