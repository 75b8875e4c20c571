package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.brirodor.gui.widget.DialogPropertyRegistry;
import net.brirodor.gui.widget.SortableTableHeaderRenderer;
import net.brirodor.gui.widget.TableHeaderColumnSortAdapter;

/**
 * Base Table Implementation for LinuxAcctViewer
 *
 */
public final class LinuxAcctEntryTable extends JTable {
	
	private static final long serialVersionUID = -6166725420519185288L;
	
	// our model
	private final LinuxAcctEntryTableModel mModel;

	/**
	 * Constructor
	 */
	public LinuxAcctEntryTable() {
		mModel = new LinuxAcctEntryTableModel();
		
		// Set the model
		setModel(mModel);

		// Set font
		setFont(Font.decode("Monospaced-PLAIN-12"));
		
		// Renders String Columns
		final TableCellRenderer stringCellRenderer = mModel.createCellRenderer();
		// Only columns whose class is String use this renderer; other column classes keep the
		// JTable defaults.
		setDefaultRenderer(String.class, stringCellRenderer);
		
		// drag-and-drop not particularly useful in our case
		setDragEnabled(false);
		
		// do allow column selection
		setColumnSelectionAllowed(true);
		// do allow row selection
		setRowSelectionAllowed(true);

		// disable auto-resizeing
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// ensure a minimum horizontal distance
		setIntercellSpacing(new Dimension(4,0));

		// get the TableHeader
		final JTableHeader lTableHeader = getTableHeader();
		// add a column width resize adapter to make resizing cleaner if our model
		// supports it
		lTableHeader.addMouseListener(mModel.createTableHeaderColumnWidthAdapter());

		// add ourself a TableHeaderColumnSortAdapter to perform visual feedback for
		// sortable columns
		lTableHeader.addMouseListener(new TableHeaderColumnSortAdapter());
		// The header's current default renderer is wrapped, so this has to be built before
		// setDefaultRenderer replaces it.
		final SortableTableHeaderRenderer lSortableHeaderRenderer
			= new SortableTableHeaderRenderer(
					lTableHeader.getDefaultRenderer(),
					true	// display sort icons
					);
		lTableHeader.setDefaultRenderer(lSortableHeaderRenderer);
		
		// apply default widths - we do not use loadSettings() here
		final int[] anDefaultColumnWidths = LinuxAcctEntryTableColumn.getDefaultColumnWidths();
		// These are preferred widths, and with auto-resize off they stay as set.
		// getDefaultColumnWidths throws if its array length differs from COLUMN_COUNT, so the
		// index stays in range.
		for(int i = 0; i < LinuxAcctEntryTableColumn.COLUMN_COUNT; ++i) {
			setColumnWidth(i, anDefaultColumnWidths[i]);
		}
	}
	
	/**
	 * Returns the TableColumn for the model column index pnModelIndex,
	 * looked up by the model's column name.
	 *
	 * @return the TableColumn
	 */
	public final TableColumn getColumn(int pnModelIndex) {
		// The argument is a model index. The column is found by its model name, so the result does
		// not depend on the current view order.
		return getColumn(mModel.getColumnName(pnModelIndex));
	}
	
	/**
	 * returns the current width for the specified column
	 *
	 * @param pnModelIndex
	 * @return the current width for that column or 100 if the specified column does not exist
	 */
	public final int getColumnWidth(int pnModelIndex) {
		final TableColumn lTableColumn = getColumn(pnModelIndex);
		return lTableColumn != null ? lTableColumn.getWidth() : 100;
	}
	
	/**
	 * Sets the current width for the specified column.
	 *
	 * @param pnModelIndex the column  to set the width
	 * @param pnWidth the new width
	 */
	public final void setColumnWidth(int pnModelIndex, int pnWidth) {
		final TableColumn lTableColumn = getColumn(pnModelIndex);
		if(lTableColumn != null)
			lTableColumn.setPreferredWidth(pnWidth);		
	}
	
	/**
	 * Returns our LogModel
	 *
	 * @return our LogModel
	 */
	public final LinuxAcctEntryTableModel getLogModel() {
		return mModel;
	}

	/**
	 * Read settings out of DialogPropertyRegistry
	 *
	 * @param pClass the registry class to use
	 * @param pRegistry the DialogPropertyRegistry
	 */
	public void loadSettings(Class pClass, DialogPropertyRegistry pRegistry) {
		
		// load column order
		final String[] asNormalizedColumnKeys = LinuxAcctEntryTableColumn.getColumnKeys();
		final int[] anDefaultColumnWidths = LinuxAcctEntryTableColumn.getDefaultColumnWidths();

		// remember Point with column width and position
		// Default values are based on the name of the column and are predefined to retrieve column
		// order in case no such order was ever saved
		Point[] aColumnPositionAndWidth = new Point[LinuxAcctEntryTableColumn.COLUMN_COUNT];
		// Each Point holds x as the view position and y as the width, stored under the column key.
		// Unsaved columns default to their model index and default width, which gives the declared
		// order.
		for( int i = 0; i < LinuxAcctEntryTableColumn.COLUMN_COUNT; ++i )
			aColumnPositionAndWidth[i] = pRegistry.getPosition(pClass, asNormalizedColumnKeys[i], new Point(i, anDefaultColumnWidths[i]));
		
		// apply
		for(int w = 0; w < LinuxAcctEntryTableColumn.COLUMN_COUNT; ++w)
			for(int a = 0; a < aColumnPositionAndWidth.length; ++a) {
				// Point to work on	
				final Point lPointColumn = aColumnPositionAndWidth[a]; 
				// found position?
				if(lPointColumn.x == w) {
					final TableColumn lTableColumn = getColumn(mModel.getColumnName(a));
					// set new width
					lTableColumn.setPreferredWidth(lPointColumn.y);
					// reordering?
					int nOldViewPos = convertColumnIndexToView(lTableColumn.getModelIndex());
					// Target positions are filled in ascending order, so positions below w already
					// hold their columns, and moving into w only shifts columns at w or beyond.
					// Example with view order A, B, C saved at 2, 0, 1: w=0 moves B from 1 to 0,
					// w=1 moves C from 2 to 1, and w=2 finds A in place.
					if(nOldViewPos != lPointColumn.x)
						moveColumn(nOldViewPos, lPointColumn.x);
				}
			}
	}

	/**
	 * Saves the table's current settings in a DialogPropertyRegistry
	 *
	 * @param pClass the registry class to use
	 * @param pRegistry the DialogPropertyRegistry
	 */
	public void saveSettings(Class pClass, DialogPropertyRegistry pRegistry) {

		// save column order
       final String[] asNormalizedColumnKeys = LinuxAcctEntryTableColumn.getColumnKeys();

		for( int i = 0; i < LinuxAcctEntryTableColumn.COLUMN_COUNT; ++i ) {
			// remember Point with column width and view position
			final TableColumn lTableColumn = getColumn(i);
			// Stores the same Point layout that loadSettings reads: x is the current view position
			// and y the current width. Here i is a model index.
			pRegistry.setPosition(pClass, asNormalizedColumnKeys[i], new Point(convertColumnIndexToView(lTableColumn.getModelIndex()), lTableColumn.getWidth()));
		}
	}

}
