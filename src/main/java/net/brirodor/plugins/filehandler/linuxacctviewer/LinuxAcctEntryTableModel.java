/*
 * Presents the display entries of a LinuxAcctData as a Swing table in which every cell is a
 * formatted string. The comparator holds both the data and the sort state, so setting data,
 * sorting and reading cells all go through it. sortColumn and notifyDataChanged sort the display
 * data in place and then fire a table-wide change event. The static formatters are also used by
 * the HTML reports. The nested header adapter marks the shared cell renderer while a header click
 * adapts column widths.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import net.brirodor.gui.widget.SortableTableModel;
import net.brirodor.gui.widget.TableHeaderColumnWidthAdapter;
import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.modules.linuxaccounting.LinuxAcctEntry;
import net.brirodor.modules.linuxaccounting.LinuxAcctFileData;
import net.brirodor.util.DateTool;
import net.brirodor.util.TimeInterval;

/**
 * The table model implementation for {@link LinuxAcctEntry}s.
 */
public final class LinuxAcctEntryTableModel extends AbstractTableModel implements SortableTableModel
  {
  private static final long serialVersionUID = -34620327977112495L;
  
  /** column names */
  private final String[] mColumnNames = LinuxAcctEntryTableColumn.getColumnNames();
  /** the comparator used to sort display data */
  private final LinuxAcctEntryComparator mComparator = new LinuxAcctEntryComparator();


  /**
   * Gets the {@link LinuxAcctData} of this model.
   * 
   * @return the {@link LinuxAcctData}
   */
  public final LinuxAcctData getData()
    {
    // The data is kept only in the comparator, so the sorted list and the list the table reads are
    // always the same object.
    return mComparator.getData();
    }
  
  /**
   * Sets the {@link LinuxAcctData} of this model.
   * Implicitly calls {@link #notifyDataChanged} too.
   * 
   * @param pData
   *        the {@link LinuxAcctData}
   */
  public final void setData(LinuxAcctData pData)
    {
    // The data is stored before notifying so that the re-sort below runs on the new data, not the
    // old.
    mComparator.setData(pData);
    notifyDataChanged();
    }
  
  /**
   * Notifies this model that all data has changed; re-sorts the display data
   * if a sort column is set.
   */
  public final void notifyDataChanged()
    {
    // Only a sort column from 1 to getColumnCount()-1 triggers a re-sort; column 0 or a value
    // outside that range leaves the current display order untouched.
    if (mComparator.getSortColumn() > 0 && mComparator.getSortColumn() < getColumnCount())
      {
      // Sorting reorders the display list in place, so row indexes refer to new entries
      // afterwards.
      mComparator.getData().getDisplayData().sort(mComparator);
      }
    // notify outside world
    fireTableDataChanged();
    }
  
  @Override
  public final Class getColumnClass(int pColumn)
    {
    // Every value from getValueAt is a String, and the header adapter looks up the renderer
    // registered for String.class.
    return String.class;
    }
  
  @Override
  public final int getColumnCount()
    {
    return LinuxAcctEntryTableColumn.COLUMN_COUNT;
    }
  
  @Override
  public final String getColumnName(int pColumn)
    {
    // An index outside the name array yields its number as text, e.g. column -1 is named "-1".
    if (pColumn >= 0 && pColumn < mColumnNames.length)
      {
      return mColumnNames[pColumn];
      }
    return Integer.toString(pColumn);
    }
  
  @Override
  public final int getRowCount()
    {
    // Rows are counted over the display data, the same list that getValueAt indexes and sorting
    // reorders.
    return mComparator.getData().getDisplayEntryCount();
    }
  
  @Override
  public final Object getValueAt(int pRow, int pColumn)
    {
    LinuxAcctFileData fileData = mComparator.getData().getDisplayData();
    
    // Rows outside the display data give null instead of throwing.
    if (pRow >= 0 && pRow < fileData.getSize())
      {
      String value = null;
      
      LinuxAcctEntry entry = fileData.get(pRow);
      
      // A null entry or a column with no case below leaves the cell null.
      if (entry != null)
        {
        switch (pColumn)
          {
          // The index is the 1-based position in the current display order, not a stored field, so
          // it renumbers after each sort; row 0 shows "1".
          case LinuxAcctEntryTableColumn.COL_INDEX : value = formatIntegralNumber(pRow + 1); break;
          case LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME : value = DateTool.format("yyyy-MM-dd HH:mm:ss.SSS", entry.getProcessStartTimeMilli()); break;  
          case LinuxAcctEntryTableColumn.COL_COMMAND : value = entry.getCommand(); break;
          // Each flag column shows a single letter when the flag is set and an empty string
          // otherwise.
          case LinuxAcctEntryTableColumn.COL_FLAG_FORKED : value = entry.isForked() ? "F" : ""; break;
          case LinuxAcctEntryTableColumn.COL_FLAG_SUPER_USER : value = entry.isSuperUser() ? "S" : ""; break;
          case LinuxAcctEntryTableColumn.COL_FLAG_COMPAT_MODE : value = entry.isCompatibilityMode() ? "C" : ""; break;
          case LinuxAcctEntryTableColumn.COL_FLAG_CORE_DUMP : value = entry.isCoreDump() ? "D" : ""; break;
          case LinuxAcctEntryTableColumn.COL_FLAG_KILLED_BY_SIGNAL : value = entry.isKilledBySignal() ? "K" : ""; break;
          case LinuxAcctEntryTableColumn.COL_USER_CPU_TIME : value = formatSeconds(entry.getUserTimeSec()); break;
          case LinuxAcctEntryTableColumn.COL_SYSTEM_CPU_TIME : value = formatSeconds(entry.getSystemTimeSec()); break;
          case LinuxAcctEntryTableColumn.COL_TOTAL_CPU_TIME : value = formatSeconds(entry.getTotalTimeSec()); break;
          case LinuxAcctEntryTableColumn.COL_ELAPSED_TIME : value = formatSeconds(entry.getElapsedTimeSec()); break;
          case LinuxAcctEntryTableColumn.COL_PROCESS_END_TIME : value = DateTool.format("yyyy-MM-dd HH:mm:ss.SSS", entry.getProcessEndTimeMilli()); break;  
          case LinuxAcctEntryTableColumn.COL_USER_ID : value = formatIntegralNumber(entry.getUserID()); break;
          // Names are looked up by the data from the numeric ID, so the ID and name columns stay
          // consistent.
          case LinuxAcctEntryTableColumn.COL_USER_NAME : value = mComparator.getData().getUserName(entry.getUserID()); break;
          case LinuxAcctEntryTableColumn.COL_GROUP_ID : value = formatIntegralNumber(entry.getGroupID()); break;
          case LinuxAcctEntryTableColumn.COL_GROUP_NAME : value = mComparator.getData().getGroupName(entry.getGroupID()); break;
          case LinuxAcctEntryTableColumn.COL_AVG_MEMORY_USAGE_KB : value = formatIntegralNumber(entry.getAvgMemoryUsageKB()); break;
          case LinuxAcctEntryTableColumn.COL_EXIT_CODE : value = formatIntegralNumber(entry.getExitCode()); break;
          case LinuxAcctEntryTableColumn.COL_PROCESS_ID : value = formatIntegralNumber(entry.getProcessID()); break;
          case LinuxAcctEntryTableColumn.COL_PARENT_PROCESS_ID : value = formatIntegralNumber(entry.getParentProcessID()); break;
          case LinuxAcctEntryTableColumn.COL_TTY_ID : value = formatIntegralNumber(entry.getTTY()); break;
          case LinuxAcctEntryTableColumn.COL_TTY_NAME : value = mComparator.getData().getTTYName(entry.getTTY()); break;
          }
        }
      return value;
      }
    return null;
    }

  static String formatIntegralNumber(long pNumber)
    {
    // With the shared format, 1234567 becomes "1'234'567" and -5 becomes "-5".
    return getIntegerFormat().format(Long.valueOf(pNumber));
    }

  static String formatSeconds(float pSeconds)
    {
    // The float seconds are truncated to whole milliseconds, e.g. 90.25f gives 90250.
    final long milli = (long)(pSeconds * 1000.0f);
    
    String pattern;
    // The comparisons are strict, so exactly 60000 ms still uses "s.SSS". For 90250 ms, which
    // exceeds 60000 but not 3600000, the pattern is "m:ss.SSS".
    if (milli > 86400000L)
      {
      pattern = "d-HH:mm:ss.SSS";
      }
    else if (milli > 3600000L)
      {
      pattern = "H:mm:ss.SSS";
      }
    else if (milli > 60000L)
      {
      pattern = "m:ss.SSS";
      }
    else
      {
      pattern = "s.SSS";
      }

    // If the duration is formatted as "1:30.250", the substring below returns "1:30.25". This
    // leaves two fractional digits.
    final String s = TimeInterval.formatDuration(milli, pattern);
    
    // drop the last digit of the formatted duration
    return s.substring(0, s.length() - 1);
    }

  public final void sortColumn(int pColumn)
    {
    // detect toggle
    if (mComparator.getSortColumn() == pColumn)
      {
      mComparator.setSortAscending(!mComparator.isSortAscending());
      }
    else
      {
      mComparator.setSortAscending(true);
      }
    
    // set sort column
    mComparator.setSortColumn(pColumn);
    
    // do the sort
    mComparator.getData().getDisplayData().sort(mComparator);
    
    // notify outside world
    fireTableDataChanged();
    }
  
  public final boolean isColumnSorted(int pColumn)
    {
    // The index column is never reported as sorted, because its values are display positions that
    // any sort renumbers.
    return pColumn != LinuxAcctEntryTableColumn.COL_INDEX
        && mComparator.getSortColumn() == pColumn;
    }
  
  public final boolean isColumnSortedAscending(int pColumn)
    {
    return mComparator.getSortColumn() == pColumn
        && mComparator.isSortAscending();
    }
  
  public final TableCellRenderer createCellRenderer()
    {
    // A new renderer is created on each call; the width adapter below acts only on a renderer of
    // this type.
    return new LinuxAcctEntryTableCellRenderer();
    }


  final TableHeaderColumnWidthAdapter createTableHeaderColumnWidthAdapter()
    {
    return new WidthDetectingAdapter();
    }
  
  /** formatter for integers */
  private static DecimalFormat integerFormat;
  
  /**
   * Gets the {@link DecimalFormat} for formatting integer values.
   * 
   * @return {@link DecimalFormat} for formatting integer values.
   */
  private static synchronized DecimalFormat getIntegerFormat()
    {
    // The format is created on first use and then shared; the method is synchronized so concurrent
    // first calls create only one instance.
    if (integerFormat == null)
      {
      // "#,##0" groups digits by three and prints at least one digit, so zero is shown as "0".
      integerFormat = new DecimalFormat("#,##0");
      DecimalFormatSymbols dfs = integerFormat.getDecimalFormatSymbols();
      // The grouping separator becomes an apostrophe, whatever the locale's default symbols are.
      dfs.setGroupingSeparator('\'');
      integerFormat.setDecimalFormatSymbols(dfs);
      }
    return integerFormat;
    }
  
  /**
   * {@link TableHeaderColumnWidthAdapter} that flags the cell renderer as being
   * in column width detection while the column width is adapted.
   */
  private static final class WidthDetectingAdapter
      extends TableHeaderColumnWidthAdapter
    {
    public WidthDetectingAdapter()
      {
      }
    
    @Override
    public void mouseClicked(MouseEvent pEvent)
      {
      // The event source is cast to JTableHeader, so this adapter must only be registered on a
      // table header.
      JTableHeader th = (JTableHeader)pEvent.getSource();
      JTable t = th.getTable();
      // The renderer is looked up by String.class, which is the class getColumnClass reports for
      // every column.
      TableCellRenderer r = t.getDefaultRenderer(String.class);
      if (r instanceof LinuxAcctEntryTableCellRenderer)
        {
        LinuxAcctEntryTableCellRenderer renderer = (LinuxAcctEntryTableCellRenderer)r;
        
        // If detection is already on, the click is ignored instead of nesting. The finally block
        // always clears the flag, even when width adaptation throws, so the renderer cannot stay
        // in detection mode.
        if (!renderer.isInColumnWidthDetection())
          {
          renderer.setInColumnWidthDetection(true);
          try
            {
            super.mouseClicked(pEvent);
            }
          finally
            {
            renderer.setInColumnWidthDetection(false);
            }
          }
        }
      }
    }
  
  }
