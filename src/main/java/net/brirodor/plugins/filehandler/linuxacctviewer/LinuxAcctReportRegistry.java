/*
 * Builds the set of report objects the viewer can show and indexes them by the name each report
 * returns from getName. Each call builds a new map, and only the select report is given the entry
 * table.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.util.HashMap;

/**
 * our report registry.
 */
final class LinuxAcctReportRegistry
{
    /** creates a new <code>LinuxAcctReportRegistry</code> instance. */
    private LinuxAcctReportRegistry()
    {
        super();
    }

    public static HashMap<String, LinuxAcctReport> createReports(
        final LinuxAcctEntryTable logEntryTable)
    {
        // create the reports, keyed by their names
        final HashMap<String, LinuxAcctReport> result = new HashMap<String, LinuxAcctReport>();

        // The select report is the only one built with the entry table; the other reports are
        // built without arguments.
        addReport(result, new LinuxAcctReportSelect(logEntryTable));
        addReport(result, new LinuxAcctReportUnavailable());
        addReport(result, new LinuxAcctReportRefreshing());
        addReport(result, new LinuxAcctReportSummary());
        addReport(result, new LinuxAcctReportCommands());
        addReport(result, new LinuxAcctReportExitCodes());
        addReport(result, new LinuxAcctReportUserIDs());
        addReport(result, new LinuxAcctReportGroupIDs());
        addReport(result, new LinuxAcctReportTTYs());
        addReport(result, new LinuxAcctReportUsageStats());

        return result;
    }

    private static void addReport(final HashMap<String, LinuxAcctReport> forReports,
        final LinuxAcctReport report)
    {
        // HashMap.put replaces an earlier entry under the same key, so if two reports returned the
        // same name only the one added later would stay reachable.
        forReports.put(report.getName(), report);
    }
}
