/*
 * Renders a table of usage over time from request parameters. "kind" picks the time granularity,
 * "period" (with "count" when it is "past") picks the time window, and "cmd" optionally limits the
 * data to one command. Statistics for that granularity are filtered to the window. Each column is
 * scaled against its own maximum to get bar weights, and the result is written as one template row
 * per interval plus a totals row. intervalLink splits each interval label into links that reopen
 * this report at another granularity and period, and carry the command filter along. getTitle puts
 * the escaped command into the title when a command is given.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.net.URLEncoder;
import java.util.Date;

import net.brirodor.modules.linuxaccounting.LinuxAcctEntryFilterAcceptCommand;
import net.brirodor.modules.linuxaccounting.LinuxAcctStatistics;
import net.brirodor.modules.linuxaccounting.UsageStatsEntry;
import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportParameter;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.DateTool;
import net.brirodor.util.TimeGranularity;
import net.brirodor.util.TimeInterval;
import net.brirodor.util.TimeIntervalInfo;
import net.brirodor.util.TimeNamedRange;

/** 
 * the variables used in templates are:
 * <ul>
 * <li>RowInterval ... the intervals of the usage stats</li>
 * <li>RowCounts.* ... statistics about the command counts</li>
 * <li>RowCPUTime.* ... statistics about the CPU time</li>
 * <li>RowMemory.* ... statistics about the consumed memory</li>
 * <li>*.Weight ... the percentage length of the value compared to 100%</li>
 * <li>*.Padding ... the remaining percentage up to 100%</li>
 * </ul>
 */
public final class LinuxAcctReportUsageStats extends LinuxAcctReport
{
	public static final String NAME = "usage-stats";
	public LinuxAcctReportUsageStats() { super( NAME ); }

	@Override protected String getTitle( final SimpleHtmlReportContext ctx, final SimpleHtmlReportRequest req )
	{
		// The cmd value comes from the request, so it is escaped before it goes into the title
		// message, and any HTML characters in it show up as text.
		final SimpleHtmlReportParameter pCmd = req.getParameter( "cmd" );
		if ( pCmd != null && pCmd.hasValue() )
			return getMessage( "title.cmd", new Object[] { escapeHtml( pCmd.getValue() ) } );
		else
			return super.getTitle( ctx, req );
	}

	/**
	 * Escapes the five HTML special characters, e.g. a<b becomes a&lt;b; s must not be null.
	 */
	private static String escapeHtml( final String s )
	{
		// The extra 16 chars leave room for a few entity expansions before the builder must grow.
		final StringBuilder sb = new StringBuilder( s.length() + 16 );
		for ( int i=0; i<s.length(); i++ )
		{
			final char c = s.charAt( i );
			switch ( c )
			{
				case '&':	sb.append( "&amp;" ); break;
				case '<':	sb.append( "&lt;" ); break;
				case '>':	sb.append( "&gt;" ); break;
				case '"':	sb.append( "&quot;" ); break;
				case '\'':	sb.append( "&#39;" ); break;
				default:	sb.append( c );
			}
		}
		return sb.toString();
	}

	@Override
	protected final void doRenderReport( final StringBuilder sb, final SimpleHtmlReportContext ctx, final SimpleHtmlReportRequest req )
			throws Exception
	{
		final TimeGranularity tg;
		// An empty or missing kind falls back to MINUTELY. Otherwise the value is upper-cased and
		// passed to valueOf, so "daily" gives DAILY and an unknown name makes valueOf throw
		// IllegalArgumentException.
		final SimpleHtmlReportParameter pKind = req.getParameter( "kind" );
		if ( pKind != null && pKind.hasValue() )
			tg = TimeGranularity.valueOf( pKind.getValue().toUpperCase() );
		else
			tg = TimeGranularity.MINUTELY;
		final TimeInterval tr;
		{
			final SimpleHtmlReportParameter p = req.getParameter( "period" );
			if ( p != null && p.hasValue() )
			{
				final String v = p.getValue();
				// "past" starts from the interval of the chosen granularity that contains the
				// current time and reaches backwards from there.
				if ( "past".equals( v ) )
				{
					final int count;
					final SimpleHtmlReportParameter pCount = req.getParameter( "count" );
					if ( pCount != null && pCount.hasValue() )
						count = ArgumentTool.valueInRange( Integer.parseInt( pCount.getValue() ), 2, 366 );
					else
						switch ( tg )
						{
							case MINUTELY:	count = 15; break;
							case HOURLY:	count = 12; break;
							case DAILY:		count = 30; break;
							case MONTHLY:	count = 12; break;
							case YEARLY:	count = 10; break;
							default: throw new IllegalStateException( "unsupported case: " + tg );
						}
					final TimeInterval res = TimeInterval.intervalOf( new Date(), tg );
					// On each of the count passes, res is extended to the start of
					// joiningInterval(tg, false) of the current res, so the window grows one unit
					// per pass.
					for ( int i=0; i<count; i++ )
						res.extendTo( res.joiningInterval( tg, false ).getStart() );
					tr = res;
				}
				else if ( "all".equals( v ) )
					tr = TimeInterval.namedInterval( TimeNamedRange.ALWAYS );
				else
				{
					// Any other period value is read as a date in one of four patterns, from
					// year-month-day-hour down to year alone.
					final Date d = DateTool.parseLax( v, new String[] { "yyyy-MM-dd-HH", "yyyy-MM-dd", "yyyy-MM", "yyyy" } );
					final TimeGranularity itg;
					// The parsed date is widened to the next coarser unit, so a minutely table
					// shows the hour containing d and a daily table shows its month. For YEARLY
					// there is no coarser unit, and all time is used.
					switch ( tg )
					{
						case MINUTELY:	itg = TimeGranularity.HOURLY; break;
						case HOURLY:	itg = TimeGranularity.DAILY; break;
						case DAILY:		itg = TimeGranularity.MONTHLY; break;
						case MONTHLY:	itg = TimeGranularity.YEARLY; break;
						case YEARLY:	itg = null; break;
						default: throw new IllegalStateException( "unsupported case: " + tg );
					}
					tr = itg != null ? TimeInterval.intervalOf( d, itg ) : TimeInterval.namedInterval( TimeNamedRange.ALWAYS );
				}
			}
			else
				tr = TimeInterval.namedInterval( TimeNamedRange.ALWAYS );
		}
		final String cmd;
		{
			final SimpleHtmlReportParameter pCmd = req.getParameter( "cmd" );
			if ( pCmd != null && pCmd.hasValue() )
				cmd = ArgumentTool.nonEmptyWhenTrimmedOrNull( pCmd.getValue() );
			else
				cmd = null;
		}
		final LinuxAcctEntryFilterAcceptCommand commandFilter;
		if ( cmd != null )
			commandFilter = new LinuxAcctEntryFilterAcceptCommand( cmd, false );
		else
			commandFilter = null;
		// Without a command filter the existing statistics are reused. With one, new statistics
		// are built from the filtered data on every request.
		final LinuxAcctStatistics stats = commandFilter == null ?
				getData( ctx ).getStatistics() :
				new LinuxAcctStatistics( getData( ctx ).getFilteredData( commandFilter ) );
		final UsageStatsEntry[] allEntries = stats.getStats( tg ).getStatsSortedByTime();
		final int allCount = allEntries.length;
		int shownCount = allCount;
		// Entries outside tr are nulled in allEntries and counted out, so shownCount ends as the
		// number kept.
		for ( int i=0; i<allCount; i++ )
			if ( ! tr.contains( allEntries[i].getInterval() ) )
			{
				allEntries[i] = null;
				shownCount--;
			}
		final UsageStatsEntry[] shownEntries = new UsageStatsEntry[ shownCount ];
		int index = 0;
		// Copies the kept entries in their time order; index ends equal to shownCount.
		for ( int i=0; i<allCount; i++ )
			if ( allEntries[i] != null )
				shownEntries[ index++ ] = allEntries[i];
		// The maxima and totals cover only the entries that were kept, so the bars are scaled to
		// the visible window.
		int maxCommandCount = 0;
		float maxCPUTimeSec = 0;
		float maxMemoryUsageKB = 0;
		int totalCommandCount = 0;
		float totalCPUTimeSec = 0;
		float totalMemoryUsageKB = 0;
		for ( int i=0; i<shownCount; i++ )
		{
			final UsageStatsEntry use = shownEntries[i];
			final int commandCount = use.getCommandCount();
			final float cpuTimeSec = use.getCPUTimeSec();
			final float memoryUsageKB = use.getMemoryUsageKB();
			maxCommandCount = Math.max( maxCommandCount, commandCount );
			maxCPUTimeSec = Math.max( maxCPUTimeSec, cpuTimeSec );
			maxMemoryUsageKB = Math.max( maxMemoryUsageKB, memoryUsageKB );
			totalCommandCount += commandCount;
			totalCPUTimeSec += cpuTimeSec;
			totalMemoryUsageKB += memoryUsageKB;
		}
		// A zero maximum is replaced by 1 to avoid dividing by zero. Every value in that column is
		// then 0, so every weight is 0 and every padding is 100.
		final double maxCommandCount1 = maxCommandCount == 0 ? 1 : maxCommandCount;
		final double maxCPUTimeSec1 = maxCPUTimeSec == 0 ? 1 : maxCPUTimeSec;
		final double maxMemoryUsageKB1 = maxMemoryUsageKB == 0 ? 1 : maxMemoryUsageKB;
		sb.append( "<table cellpadding='1' cellspacing='0' border='1'>" );
		sb.append( getClassTemplate( "Head" ) );
		final String rowTemplate = getClassTemplate( "Row" );
		for ( int i=0; i<shownCount; i++ )
		{
			final UsageStatsEntry use = shownEntries[i];
			final int commandCount = use.getCommandCount();
			final float cpuTimeSec = use.getCPUTimeSec();
			final float memoryUsageKB = use.getMemoryUsageKB();
			// Example: a count of 50 with a maximum of 200 gives 50/200*100 = 25, so the weight is
			// 25 and the padding is 75. The row that holds the maximum gets weight 100 and padding
			// 0.
			final int commandCountWeight = (int) ( commandCount / maxCommandCount1 * 100 );
			final int cpuTimeSecWeight = (int) ( cpuTimeSec / maxCPUTimeSec1 * 100 );
			final int memoryUsageKBWeight = (int) ( memoryUsageKB / maxMemoryUsageKB1 * 100 );
			// Every row variable is set again for each entry before replaceVariables, so each row
			// overwrites the values of the row before it.
			setVariable( "RowInterval", intervalLink( use.getInterval(), tg, cmd ) );
			setVariable( "RowCounts.Count", formatCount( commandCount ) );
			setVariable( "RowCounts.Weight", "" + commandCountWeight );
			setVariable( "RowCounts.Padding", "" + ( 100 - commandCountWeight ) );
			setVariable( "RowCPUTime.Count", formatSeconds( cpuTimeSec ) );
			setVariable( "RowCPUTime.Weight", "" + cpuTimeSecWeight );
			setVariable( "RowCPUTime.Padding", "" + ( 100 - cpuTimeSecWeight ) );
			// The long cast drops the fractional part of the KB value before it is formatted.
			setVariable( "RowMemory.Count", formatCount( (long) memoryUsageKB ) );
			setVariable( "RowMemory.Weight", "" + memoryUsageKBWeight );
			setVariable( "RowMemory.Padding", "" + ( 100 - memoryUsageKBWeight ) );
			sb.append( replaceVariables( rowTemplate ) );
		}
		// The totals row reuses the Count variables. The Weight and Padding variables are not set
		// here.
		setVariable( "RowCounts.Count", formatCount( totalCommandCount ) );
		setVariable( "RowCPUTime.Count", formatSeconds( totalCPUTimeSec ) );
		setVariable( "RowMemory.Count", formatCount( (long) totalMemoryUsageKB ) );
		sb.append( replaceVariables( getClassTemplate( "Total" ) ) );
		sb.append( "</table>" );
	}

	/**
	 * Builds an interval label whose parts are each a link. The year links to kind monthly for
	 * that year, the month to daily, the day to hourly, and the hour to minutely. The minute links
	 * to a select page on process start time. The command filter is appended to every link except
	 * the minute link, so it carries over to the next usage-stats page.
	 */
	private String intervalLink( final TimeIntervalInfo tiInfo, final TimeGranularity tg, final String cmdOrNull ) throws Exception
	{
		// Ampersands are written as &amp; because the links go into HTML attributes.
		final String
				uKind = "usage-stats?kind=",
				uPeriod = "&amp;period=",
				uCmd = "&amp;cmd=";
		switch ( tg )
		{
			case MINUTELY:
			case HOURLY:
			case DAILY:
			case MONTHLY:
			case YEARLY:
			{
				final long start = tiInfo.getStart();
				final StringBuilder sb = new StringBuilder();
				final String year = DateTool.format( "yyyy", start );
				final String month = DateTool.format( "MM", start );
				final String day = DateTool.format( "dd", start );
				final String hour = DateTool.format( "HH", start );
				final String minute = DateTool.format( "mm", start );
				// URLEncoder.encode with UTF-8 turns spaces into '+' and escapes reserved
				// characters, so the command survives as one query value.
				final String cmd = cmdOrNull == null ? "" : ( uCmd + URLEncoder.encode( cmdOrNull, "UTF-8" ) );
				sb.append( "<a href='" ).append( uKind ).append( "monthly" ).append( uPeriod ).append( year ).append( cmd ).append( "'>" ).append( year ).append( "</a>" );
				// Each further part is added only when tg's ordinal is below the given constant's.
				// For tg DAILY the hour and minute parts are never added, because DAILY's ordinal
				// is not below itself.
				if ( tg.ordinal() < TimeGranularity.YEARLY.ordinal() )
					sb.append( "-" ).append( "<a href='" ).append( uKind ).append( "daily" ).append( uPeriod ).append( year ).append( '-' ).append( month ).append( cmd ).append( "'>" ).append( month ).append( "</a>" );
				if ( tg.ordinal() < TimeGranularity.MONTHLY.ordinal() )
					sb.append( "-" ).append( "<a href='" ).append( uKind ).append( "hourly" ).append( uPeriod ).append( year ).append( '-' ).append( month ).append( '-' ).append( day ).append( cmd ).append( "'>" ).append( day ).append( "</a>" );
				if ( tg.ordinal() < TimeGranularity.DAILY.ordinal() )
					sb.append( "&nbsp;@&nbsp;" ).append( "<a href='" ).append( uKind ).append( "minutely" ).append( uPeriod ).append( year ).append( '-' ).append( month ).append( '-' ).append( day ).append( '-' ).append( hour ).append( cmd ).append( "'>" ).append( hour ).append( "</a>" );
				// The val query value is written already URL-encoded: '+' stands for the space
				// between date and time, and %3a for the colon.
				if ( tg.ordinal() < TimeGranularity.HOURLY.ordinal() )
					sb.append( ":" ).append( "<a href='select?col=" ).append( LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME ).append( "&amp;val=" ).append( year ).append( '-' ).append( month ).append( '-' ).append( day ).append( "+" ).append( hour ).append( "%3a" ).append( minute ).append( "'>" ).append( minute ).append( "</a>" );
				return sb.toString();
			}
		}
		// This is reached only for a granularity that none of the case labels above covers.
		throw new IllegalStateException( "unsupported case: " + tg );
	}
}
