/*
 * Fills named template variables with formatted figures from the loaded accounting data and then
 * renders the class template with those values. The figures come from the data object, its string
 * pool and its statistics. They cover log file sizes, entry counts, memory estimates, load and
 * calculation times, the sizes of the command, exit code, user, group and TTY tables, and yearly
 * totals of command count and CPU, user and system time. Every variable is set before the single
 * substitution at the end, so a value set after it would not appear.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.modules.linuxaccounting.LinuxAcctDataPool;
import net.brirodor.modules.linuxaccounting.LinuxAcctStatistics;
import net.brirodor.modules.linuxaccounting.UsageStats;
import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

public final class LinuxAcctReportSummary extends LinuxAcctReport
{
	public static final String NAME = "summary";
	public LinuxAcctReportSummary() { super( NAME ); }

	public boolean isDisplayMenu() { return false; }

	@Override
	protected final void doRenderReport( final StringBuilder sb, final SimpleHtmlReportContext ctx, final SimpleHtmlReportRequest req )
			throws Exception
	{
		// The data object is fetched once, and every figure below is read from it or from the pool
		// and statistics it returns.
		final LinuxAcctData lad = getData( ctx );
		setVariable( "LogFileCount", formatCount( lad.getLogFileCount() ) );
		setVariable( "LogFileBytes", formatBytes( lad.getTotalLogFileBytes() ) );
		setVariable( "LoadedEntryCount", formatCount( lad.getLoadedEntryCount() ) );
		setVariable( "DisplayEntryCount", formatCount( lad.getDisplayEntryCount() ) );
		setVariable( "IgnoredEntryCount", formatCount( lad.getTotalNumberOfIgnoredEntries() ) );
		setVariable( "TotalMemoryBytes", formatBytes( lad.estimateTotalMemoryConsumption() ) );
		setVariable( "LoadDuration", formatMillis( lad.getLoadDuration() ) );
		setVariable( "CalcDuration", formatMillis( lad.getCalculationTime() ) );

		final LinuxAcctDataPool ladp = lad.getDataPool();
		setVariable( "StringCount", formatCount( ladp.getTotalStringCount() ) );
		setVariable( "StringLength", formatCount( ladp.getTotalStringLength() ) );
		setVariable( "StringMemoryBytes", formatBytes( ladp.estimateTotalMemoryConsumption() ) );

		final LinuxAcctStatistics stats = lad.getStatistics();
		// These are the sizes of the statistics tables, so they count distinct commands, exit
		// codes, IDs and TTYs rather than occurrences.
		setVariable( "Commands", formatCount( stats.getCommands().getSize() ) );
		setVariable( "ExitCodes", formatCount( stats.getExitCodes().getSize() ) );
		setVariable( "UserIDs", formatCount( stats.getUserIDs().getSize() ) );
		setVariable( "GroupIDs", formatCount( stats.getGroupIDs().getSize() ) );
		setVariable( "TTYs", formatCount( stats.getTTYs().getSize() ) );

		// The totals are taken from the yearly usage statistics object, and no other granularity
		// is read.
		final UsageStats ys = stats.getYearlyStats();
		setVariable( "TotalCommandCount", formatCount( ys.getTotalCommandCount() ) );
		setVariable( "TotalCPUTimeSec", formatSeconds( ys.getTotalCPUTimeSec() ) );
		setVariable( "TotalUserTimeSec", formatSeconds( ys.getTotalUserTimeSec() ) );
		setVariable( "TotalSystemTimeSec", formatSeconds( ys.getTotalSystemTimeSec() ) );

		// The variables set above are substituted into the class template here, and the result is
		// written into sb.
		sb.append( replaceVariables( getClassTemplate() ) );
	}
}
