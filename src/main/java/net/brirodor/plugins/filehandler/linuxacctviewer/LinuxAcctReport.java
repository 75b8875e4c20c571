package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.net.URLEncoder;

import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.text.html.report.SimpleHtmlReport;
import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportParameter;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;
import net.brirodor.util.stats.CountedObject;
import net.brirodor.util.stats.IntegerStats;
import net.brirodor.util.stats.StringStats;

/**
 * Report rendering.
 */
public abstract class LinuxAcctReport extends SimpleHtmlReport
  {
  protected LinuxAcctReport(String reportID)
    {
    super(LinuxAcctReport.class, reportID);
    }
  
  protected final LinuxAcctData getData(SimpleHtmlReportContext pContext)
    {
    // The context must be a LinuxAcctContext; any other type throws ClassCastException.
    return ((LinuxAcctContext)pContext).getData();
    }
  
  /**
   * Renders a ranking table
   * 
   * @param pBuf
   *        the {@link StringBuilder} to render into
   * @param pContext
   * @param pRequest
   * @param pStats
   * @param pColumn
   * @throws Exception
   */
  protected final void renderRankTable(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest, IntegerStats pStats, int pColumn, boolean pGetMeaning)
      throws Exception
    {
    // The page item count must be positive, because renderPageLinks divides by it.
    int pageItemCount = getData(pContext).getSettings().getReportPageItemCount();
    
    final SimpleHtmlReportParameter pageParam = pRequest.getParameter("page");
    // A missing page parameter means the first page; a non-numeric value throws
    // NumberFormatException.
    final int page = pageParam == null ? 0 : Integer.parseInt(pageParam.getValue());
    
    // Page 2 with 25 items per page covers ranks 51 to 75, which are indices 50 to 74.
    final int offset = page * pageItemCount;
    final int endAt = offset + pageItemCount;
    
    final boolean linkColumn = isValidColumnForSelectLink(pColumn);
    
    String template = getBaseTemplate(pGetMeaning ? "RankEntryMeaning" : "RankEntry");
    
    CountedObject[] stats = pStats.getStatsSortedByCount();
    int numStats = stats.length;
    int total = pStats.getTotalCount();

    // render page links
    renderPageLinks(pBuf, numStats, endAt, page, pageItemCount, pGetMeaning);
    
    // set fixed var
    setVariable("RankAlign", "right");
    // Reset because variables persist between renderings; this overload never sets a stats link.
    setVariable("RankStats", "");
    
    // Stops at the end of the stats or the end of the page, whichever comes first.
    for (int i = offset; i < numStats && i != endAt; i++)
      {
      CountedObject entry = stats[i];
      
      Integer intValue = (Integer)entry.getInstance();

      // The link value uses the table model's integer format, so LinuxAcctReportSelect can compare
      // it exactly with the cell text.
      String stringValue = LinuxAcctEntryTableModel.formatIntegralNumber(intValue.intValue());

      setVariable("RankPos", formatCount(i + 1));
      if (linkColumn)
        {
        setVariable("RankName", "<a href='select?col=" + pColumn + "&val=" + URLEncoder.encode(stringValue, "UTF-8") + "'>" + stringValue + "</a>"); 
        }
      else
        {
        setVariable("RankName", stringValue);
        }
      if (pGetMeaning)
        {
        final String meaning = getMeaningOfIntegerStatValue(pContext, intValue);
        setVariable("RankNameMeaning", escapeHtml(meaning));
        }
      setVariable("RankValue", formatCount(entry.getCount()));
      // The percentage is relative to the total count of all values, not only those on this page.
      setVariable("RankPercentage", formatPercentage(entry.getCount(), total));
      
      pBuf.append(replaceVariables(template));
      }
    
    pBuf.append("</table>");
    }
  
  /**
   * Renders a ranking table
   * 
   * @param pBuf
   *        the {@link StringBuilder} to render into
   * @param pContext
   * @param pRequest
   * @param pStats
   * @param pColumn
   * @throws Exception
   */
  protected final void renderRankTable(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest, StringStats pStats, int pColumn)
      throws Exception
    {
    int pageItemCount = getData(pContext).getSettings().getReportPageItemCount();
    
    final SimpleHtmlReportParameter pageParam = pRequest.getParameter("page");
    // Paging works as in the integer overload.
    final int page = pageParam == null ? 0 : Integer.parseInt(pageParam.getValue());
    
    final int offset = page * pageItemCount;
    final int endAt = offset + pageItemCount;
    
    final boolean linkColumn = isValidColumnForSelectLink(pColumn);
    final boolean statisticsColumn = isValidColumnForStatsLink(pColumn);
    
    String template = getBaseTemplate("RankEntry");
    
    CountedObject[] stats = pStats.getStatsSortedByCount();
    int numStats = stats.length;
    int total = pStats.getTotalCount();
    
    String statsMsg = statisticsColumn ? getBaseMessage("stats.link") : null;
    
    // render page links
    renderPageLinks(pBuf, numStats, endAt, page, pageItemCount, false);
    
    // set fixed var
    setVariable("RankAlign", "left");
    // Reset before the loop; when the column gets stats links, each row overwrites it.
    setVariable("RankStats", "");
    
    for (int i = offset; i < numStats && i != endAt; i++)
      {
      CountedObject entry = stats[i];
      
      String value = (String)entry.getInstance();
      // The raw value goes URL-encoded into links and escaped into the visible text.
      String htmlValue = escapeHtml(value);
        
      setVariable("RankPos", formatCount(i + 1));
      if (linkColumn)
        {
        setVariable("RankName", "<a href='select?col=" + pColumn + "&val=" + URLEncoder.encode(value, "UTF-8") + "'>" + htmlValue + "</a>"); 
        }
      else
        {
        setVariable("RankName", htmlValue);
        }
      if (statisticsColumn)
        {
        // Query separators are written as &amp; because the link is embedded in HTML.
        String html = "&nbsp;&nbsp;<a href='usage-stats?kind=daily&amp;period=all&amp;cmd=" + URLEncoder.encode(value, "UTF-8") + "'>" + statsMsg + "</a>";
        setVariable("RankStats", html);
        }
      setVariable("RankValue", formatCount(entry.getCount()));
      setVariable("RankPercentage", formatPercentage(entry.getCount(), total));
      
      pBuf.append(replaceVariables(template));
      }
    pBuf.append("</table>");
    }

  /**
   * Encodes plain text for inclusion in HTML output.
   * 
   * @param pText
   *        the text to encode, may be <code>null</code>
   * @return the encoded text, or <code>null</code> if <code>pText</code> is
   *         <code>null</code>
   */
  private static String escapeHtml(String pText)
    {
    // null passes through unchanged. For example, a<b becomes a&lt;b, and both quote kinds are
    // escaped for use in attributes.
    if (pText == null)
      {
      return null;
      }
    StringBuilder sb = new StringBuilder(pText.length() + 16);
    for (int i = 0; i < pText.length(); i++)
      {
      char c = pText.charAt(i);
      switch (c)
        {
        case '&' : sb.append("&amp;"); break;
        case '<' : sb.append("&lt;"); break;
        case '>' : sb.append("&gt;"); break;
        case '"' : sb.append("&quot;"); break;
        case '\'' : sb.append("&#39;"); break;
        default : sb.append(c); break;
        }
      }
    return sb.toString();
    }

  private void renderPageLinks(StringBuilder pBuf, int pStatCount, int pEndAt, int pPage, int pItemCount, boolean pGetMeaning)
    throws Exception
    {
    /*
     * Navigation
     */
    
    if (pPage > 0)
      {
      // First and previous are links only after the first page; otherwise they are plain text.
      pBuf.append("<a href='");
      pBuf.append(getName());
      pBuf.append("?page=");
      pBuf.append(0);
      pBuf.append("'>");
      pBuf.append(getBaseMessage("rank.first"));
      pBuf.append("</a>");
      pBuf.append("&nbsp;-&nbsp;");
      pBuf.append("<a href='");
      pBuf.append(getName());
      pBuf.append("?page=");
      pBuf.append(pPage - 1);
      pBuf.append("'>");
      pBuf.append(getBaseMessage("rank.prev"));
      pBuf.append("</a>");
      }
    else
      {
      pBuf.append(getBaseMessage("rank.first"));
      pBuf.append("&nbsp;-&nbsp;");
      pBuf.append(getBaseMessage("rank.prev"));
      }
    
    pBuf.append("&nbsp;-&nbsp;");
    int remainder = pStatCount % pItemCount;
    // The page count rounds up. 51 stats at 25 per page give 2 full pages plus 1, so there are 3
    // pages and the last page index is 2.
    int pageCount = pStatCount / pItemCount + (remainder > 0 ? 1 : 0);
    int lastPage = pageCount - 1;
    // Next and last are links only while items remain after this page.
    if (pEndAt < pStatCount)
      {
      pBuf.append("<a href='");
      pBuf.append(getName());
      pBuf.append("?page=");
      pBuf.append(pPage + 1);
      pBuf.append("'>");
      pBuf.append(getBaseMessage("rank.next"));
      pBuf.append("</a>");
      pBuf.append("&nbsp;-&nbsp;");
      pBuf.append("<a href='");
      pBuf.append(getName());
      pBuf.append("?page=");
      pBuf.append(lastPage);
      pBuf.append("'>");
      pBuf.append(getBaseMessage("rank.last"));
      pBuf.append("</a>");
      }
    else
      {
      pBuf.append(getBaseMessage("rank.next"));
      pBuf.append("&nbsp;-&nbsp;");
      pBuf.append(getBaseMessage("rank.last"));
      }
    pBuf.append("&nbsp;-&nbsp;");
    pBuf.append(formatCount(pPage + 1));
    pBuf.append("/");
    pBuf.append(formatCount(pageCount));
    
    /*
     * Rank Table titles
     */
    
    final String headerKey = pGetMeaning ? "RankHeaderMeaning" : "RankHeader";

    // The header template is appended after the navigation, so the rank rows that follow sit under
    // it.
    setVariable("RankColumn", getMessage("column"));
    
    if (pGetMeaning)
      {
      setVariable("RankMeaning", getMessage("meaning"));
      }
    
    pBuf.append(replaceVariables(getBaseTemplate(headerKey)));
    }
  
  /**
   * Gets the string meaning of an integer value. The value represents an
   * identifier to which a meaning is attached.
   * <p>
   * The default implementation returns the string representation of the
   * parameter <code>pValue</code>.
   * 
   * @param pContext
   * @param pValue
   *        the value whose meaning to find
   * 
   * @return the meaning of <code>pValue</code>
   */
  protected String getMeaningOfIntegerStatValue(SimpleHtmlReportContext pContext, Integer pValue)
    {
    // For example, 42 yields "42", without the grouping used for RankName.
    return pValue + "";
    }

  /**
   * Determines whether or not <code>pColumn</code> is supported for selection
   * (links).
   * 
   * @param pColumn
   * @return <code>true</code> if the column supports selection,
   *         <code>false</code> otherwise
   */
  protected final boolean isValidColumnForSelectLink(int pColumn)
    {
    // LinuxAcctReportSelect accepts only these columns. A column listed here must yield cell text
    // from the table model that the link value can match.
    switch (pColumn)
      {
      case LinuxAcctEntryTableColumn.COL_COMMAND : return true;
      case LinuxAcctEntryTableColumn.COL_FLAG_FORKED : return true;
      case LinuxAcctEntryTableColumn.COL_FLAG_SUPER_USER : return true;
      case LinuxAcctEntryTableColumn.COL_FLAG_COMPAT_MODE : return true;
      case LinuxAcctEntryTableColumn.COL_FLAG_CORE_DUMP : return true;
      case LinuxAcctEntryTableColumn.COL_FLAG_KILLED_BY_SIGNAL : return true;
      case LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME : return true;
      case LinuxAcctEntryTableColumn.COL_USER_ID : return true;
      case LinuxAcctEntryTableColumn.COL_USER_NAME : return true;
      case LinuxAcctEntryTableColumn.COL_GROUP_ID : return true;
      case LinuxAcctEntryTableColumn.COL_GROUP_NAME : return true;
      case LinuxAcctEntryTableColumn.COL_PROCESS_ID : return true;
      case LinuxAcctEntryTableColumn.COL_PARENT_PROCESS_ID : return true;
      case LinuxAcctEntryTableColumn.COL_EXIT_CODE : return true;
      case LinuxAcctEntryTableColumn.COL_TTY_ID : return true;
      case LinuxAcctEntryTableColumn.COL_TTY_NAME : return true;
      }
    return false;
    }

  /**
   * Determines whether or not <code>pColumn</code> is supported for displaying
   * statistics (links).
   * 
   * @param pColumn
   * @return <code>true</code> if the column should get stats links,
   *         <code>false</code> otherwise
   */
  protected final boolean isValidColumnForStatsLink(int pColumn)
    {
    switch (pColumn)
      {
      // Only commands get usage-statistics links.
      case LinuxAcctEntryTableColumn.COL_COMMAND : return true;
      }
    return false;
    }

  
  protected final String formatSeconds(float pSeconds)
    {
    // Uses the same format as the table cells.
    return LinuxAcctEntryTableModel.formatSeconds(pSeconds);
    }

  }
