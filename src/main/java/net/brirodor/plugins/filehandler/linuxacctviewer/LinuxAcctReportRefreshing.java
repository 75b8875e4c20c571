/*
 * Renders this class's template unchanged as a page that is neither listed in the menu nor kept as
 * the current page.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

/**
 * Report 'refreshing'
 */
public final class LinuxAcctReportRefreshing extends LinuxAcctReport
  {
  public static final String NAME = "refreshing";

  
  public LinuxAcctReportRefreshing()
    {
    super(NAME);
    }

  /**
   * false keeps this report out of the menu.
   */
  public boolean isDisplayMenu()
    {
    return false;
    }
  
  @Override
  public boolean canBeCurrentPage()
    {
    return false;
    }
  
  /**
   * No data is read and the request is ignored; the output is only the class template.
   */
  protected final void doRenderReport(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    pBuf.append(getClassTemplate());
    }
  }
