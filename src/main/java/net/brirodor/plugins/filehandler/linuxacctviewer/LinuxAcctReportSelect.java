package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.Rectangle;

import javax.swing.ListSelectionModel;

import net.brirodor.text.html.report.SimpleHtmlReportContext;
import net.brirodor.text.html.report.SimpleHtmlReportParameter;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;

/**
 * Report 'select'
 */
public final class LinuxAcctReportSelect extends LinuxAcctReport
  {
  public static final String NAME = "select";
  
  private static final Logger LOG = Logger.getLogger(LinuxAcctReportSelect.class);
  
  private final LinuxAcctEntryTable table;
  
  
  public LinuxAcctReportSelect(LinuxAcctEntryTable pLogEntryTable)
    {
    super(NAME);
    
    // A table is required, because the action selects rows in it.
    table = ArgumentTool.nonNullArgument(pLogEntryTable, "pLogEntryTable");
    }

  public boolean isActionReport()
    {
    return true;
    }

  private int validateColumn(int pColumn)
    {
    if (!isValidColumnForSelectLink(pColumn))
      {
      throw new IllegalArgumentException("unsupported selection column: " + pColumn);
      }
    return pColumn;
    }

  protected final void performAction(SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    // Each missing or invalid parameter logs a warning and returns, leaving the selection
    // untouched.
    if (!pRequest.hasParameters())
      {
      LOG.warn("no parameters available");
      return;
      }
    
    SimpleHtmlReportParameter param = pRequest.getParameter("col");
    if (param == null)
      {
      LOG.warn("missing parameters 'col'");
      return;
      }
    if (!param.hasValue())
      {
      LOG.warn("missing parameter value for 'col'");
      return;
      }
    
    int column;
    try
      {
      // Only columns the reports link from are accepted; any other column fails here and is
      // logged.
      column = validateColumn(Integer.parseInt(param.getValue()));
      }
    catch (Exception pEx)
      {
      LOG.warn("invalid 'col' parameter: '" + param.getValue() + "': " + pEx, pEx);
      return;
      }
    
    param = pRequest.getParameter("val");
    if (param == null)
      {
      LOG.warn("missing parameters 'val'");
      return;
      }
    if (!param.hasValue())
      {
      LOG.warn("missing parameter value for 'val'");
      return;
      }
    
    String value;
    boolean startsWith;
    try
      {
      // The value is URL-decoded by parse already; decoding it again would turn a '+' into a space.
      value = param.getValue();
      // process start times are matched by prefix
      startsWith = column == LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME;
      }
    catch (Exception pEx)
      {
      LOG.warn("invalid 'val' parameter: '" + param.getValue() + "': " + pEx, pEx);
      return;
      }
    
    LinuxAcctEntryTableModel tableModel = table.getLogModel();
    
    // Rows are matched by index in the table model, so the model must hold the very data object
    // the report rendered.
    if (tableModel.getData() != getData(pContext))
      {
      LOG.warn("table contains different data than what is being rendered");
      return;
      }
    
    LOG.debug("clearing selection ...");
    ListSelectionModel lsm = table.getSelectionModel();
    lsm.clearSelection();
    
    LOG.debug("selecting ...");
    // Selecting all columns highlights whole rows.
    table.addColumnSelectionInterval(0, tableModel.getColumnCount() - 1);
    
    int rowCount = tableModel.getRowCount();
    
    if (LOG.isInfoEnabled())
      {
      LOG.info("select " + LinuxAcctEntryTableColumn.getColumnKeys()[column] + " = " + value);
      }
    
    // first matching row, scrolled to at the end
    int selectionAnchor = -1;
    // start of selection interval (-1 means we're not in a selection)
    int intervalStartAt = -1;
    
    // bundle the selection changes into a single event
    lsm.setValueIsAdjusting(true);
    
    // crawl through all model values
    for (int row = 0; row < rowCount; row++)
      {
      // The comparison uses the model's display text, because the links were built with the same
      // formatting.
      Object element = tableModel.getValueAt(row, column);
      
      boolean match = false;
      if (element != null)
        {
        if (startsWith)
          {
          // 'element' must start with the search value
          match = element.toString().startsWith(value);
          }
        else
          {
          // usually, we want exact match
          match = value.equals(element);
          }
        }
      
      // Consecutive matches form one interval. For example, matches in rows 3, 4, 5 and 9 add the
      // intervals 3 to 5 and 9 to 9.
      if (match)
        {
        if (intervalStartAt < 0)
          {
          // this is the beginning of an selection interval; set it 
          intervalStartAt = row;
          }
        if (selectionAnchor < 0)
          {
          // we haven't assigned the anchor yet; do so now
          selectionAnchor = row;
          }
        }
      else if (intervalStartAt >= 0)
        {
        // we found the end of a selection interval; add it to model
        lsm.addSelectionInterval(intervalStartAt, row - 1);
        // reset, such that we can detect the beginning of the next interval
        intervalStartAt = -1;
        }
      }

    if (intervalStartAt >= 0)
      {
      // we in previous loop detected the beginning of a selection interval
      // which ran to the end of the table ... so add it to model
      lsm.addSelectionInterval(intervalStartAt, rowCount - 1);
      }
    
    // fire the bundled selection event
    lsm.setValueIsAdjusting(false);
    
    LOG.debug("selection end");
    
    // Scrolls to the first matching row, if there is one.
    if (selectionAnchor >= 0)
      {
      Rectangle r = table.getCellRect(selectionAnchor, column, true);
      table.scrollRectToVisible(r);
      }
    }
  
  }
