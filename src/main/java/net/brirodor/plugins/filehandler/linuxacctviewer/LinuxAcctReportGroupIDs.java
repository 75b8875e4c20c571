/*
 * Ranks group IDs by frequency and shows each ID's group name next to it, using the shared integer
 * rank table.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;

/**
 * Report 'group-ids'
 */
public final class LinuxAcctReportGroupIDs extends LinuxAcctReport
  {
  public static final String NAME = "group-ids";

  
  public LinuxAcctReportGroupIDs()
    {
    super(NAME);
    }

  protected final void doRenderReport(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    // true selects the meaning template, and its column is filled by the override below.
    renderRankTable(pBuf, pContext, pRequest, getData(pContext).getStatistics().getGroupIDs(), LinuxAcctEntryTableColumn.COL_GROUP_ID, true);
    }

  @Override
  protected final String getMeaningOfIntegerStatValue(SimpleHtmlReportContext pContext, Integer pValue)
    {
    // The ID is resolved to a group name through the report data, the same lookup the table's
    // group-name column uses.
    return getData(pContext).getGroupName(pValue);
    }
  
  }
