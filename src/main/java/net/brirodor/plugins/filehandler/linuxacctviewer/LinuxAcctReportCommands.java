/*
 * Ranks commands by how often they occur, in the shared paged string rank table with select links
 * and usage-stats links.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

/**
 * Report 'commands'
 */
public final class LinuxAcctReportCommands extends LinuxAcctReport
  {
  public static final String NAME = "commands";

  
  public LinuxAcctReportCommands()
    {
    super(NAME);
    }

  protected final void doRenderReport(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    // The command statistics and COL_COMMAND select the string overload, which adds the
    // usage-stats link for this column.
    renderRankTable(pBuf, pContext, pRequest, getData(pContext).getStatistics().getCommands(), LinuxAcctEntryTableColumn.COL_COMMAND);
    }
  }
