/*
 * Renders the TTY statistics as a rank table tied to the TTY column, and turns each integer TTY
 * number into a readable name through the loaded data.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

public final class LinuxAcctReportTTYs extends LinuxAcctReport
{
	public static final String NAME = "ttys";
	public LinuxAcctReportTTYs() { super( NAME ); }

	@Override
	protected final void doRenderReport( final StringBuilder sb, final SimpleHtmlReportContext ctx, final SimpleHtmlReportRequest req )
			throws Exception
	{
		// The table rendering is left entirely to the inherited renderRankTable, which receives
		// the TTY statistics and the column they belong to.
		renderRankTable( sb, ctx, req, getData( ctx ).getStatistics().getTTYs(), LinuxAcctEntryTableColumn.COL_TTY_ID, true );
	}

	/**
	 * Maps a TTY number from the statistics to the name the loaded data holds for it.
	 */
	@Override protected final String getMeaningOfIntegerStatValue( final SimpleHtmlReportContext ctx, final Integer ttyNr )
	{
		return getData( ctx ).getTTYName( ttyNr );
	}
}
