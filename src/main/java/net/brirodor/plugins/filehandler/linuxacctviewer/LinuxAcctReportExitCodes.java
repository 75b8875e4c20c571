/*
 * Ranks process exit codes by frequency in the shared paged integer rank table, with links that
 * select matching rows.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

/**
 * Report 'exit-codes'
 */
public final class LinuxAcctReportExitCodes extends LinuxAcctReport
  {
  public static final String NAME = "exit-codes";

  
  public LinuxAcctReportExitCodes()
    {
    super(NAME);
    }

  protected final void doRenderReport(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    // false omits the meaning column, since the default meaning would only repeat the number.
    renderRankTable(pBuf, pContext, pRequest, getData(pContext).getStatistics().getExitCodes(), LinuxAcctEntryTableColumn.COL_EXIT_CODE, false);
    }
  }
