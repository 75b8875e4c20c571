/*
 * Renders the user ID statistics as a rank table tied to the user ID column, and turns each
 * numeric user ID into a user name through the loaded data.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

public final class LinuxAcctReportUserIDs extends LinuxAcctReport
{
	public static final String NAME = "user-ids";
	public LinuxAcctReportUserIDs() { super( NAME ); }

	@Override
	protected final void doRenderReport( final StringBuilder sb, final SimpleHtmlReportContext ctx, final SimpleHtmlReportRequest req )
			throws Exception
	{
		// The table rendering is left to the inherited renderRankTable, which receives the user ID
		// statistics and the column used for them.
		renderRankTable( sb, ctx, req, getData( ctx ).getStatistics().getUserIDs(), LinuxAcctEntryTableColumn.COL_USER_ID, true );
	}

	/**
	 * Maps a user ID from the statistics to the name the loaded data holds for it.
	 */
	@Override protected final String getMeaningOfIntegerStatValue( final SimpleHtmlReportContext ctx, final Integer uid )
	{
		return getData( ctx ).getUserName( uid );
	}
}
