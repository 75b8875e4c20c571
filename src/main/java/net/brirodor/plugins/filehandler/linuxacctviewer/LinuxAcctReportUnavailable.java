/*
 * Renders a fixed page straight from the class template, and its two overrides both return false.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

public final class LinuxAcctReportUnavailable extends LinuxAcctReport
{
	public static final String NAME = "unavailable";
	public LinuxAcctReportUnavailable() { super( NAME ); }

	public boolean isDisplayMenu() { return false; }
	/**
	 * This report always answers false, whatever the request.
	 */
	@Override public boolean canBeCurrentPage() { return false; }

	@Override
	protected final void doRenderReport( final StringBuilder sb, final SimpleHtmlReportContext ctx, final SimpleHtmlReportRequest req )
			throws Exception
	{
		// The template is appended as it is, with no replaceVariables call, so no variable
		// substitution happens here.
		sb.append( getClassTemplate() );
	}
}
