package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A central TableCellRenderer for the TableModel.
 *
 */
public final class LinuxAcctEntryTableCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = -1624286629423489380L;
	
	// an internal indicator
	private boolean mbInColumnWidthDetection;

	/**
	 * Constructor
	 */
	public LinuxAcctEntryTableCellRenderer() {
		super();
	}
	
	/**
	 * Renders the table cell, aligning column & text as necessary.
	 */
	public Component getTableCellRendererComponent(JTable pTable, Object poObject, boolean pbSelected, boolean pbHasFocus, int pnRow, int pnViewPosColumn) {
		// do our job first, that is implement the default behaviour
		final Component lComponent = super.getTableCellRendererComponent(pTable, poObject, pbSelected, pbHasFocus, pnRow, pnViewPosColumn);
		
		// selected?
		if(pbSelected) {
			// yep, create custom border that only draws a bottom grid-line
			setBorder(new Border() {
					// The renderer component is reused for every cell, which is why unselected
					// cells reset the border to null. Zero insets keep the border from taking
					// space from the text.
					public Insets getBorderInsets(Component pComponent) {
						return new Insets(0, 0, 0, 0);
					}
					public boolean isBorderOpaque() {
						return false;
					}
					// Draws only at y + height - 1, the last pixel row inside the cell; for pnY 0
					// and pnHeight 16 that is row 15.
					public void paintBorder(Component pComponent, Graphics pGraphics, int pnX, int pnY, int pnWidth, int pnHeight) {
						// set color
						pGraphics.setColor(pTable.getGridColor());
						
						// calculate y2
						int lnY2 = pnY + pnHeight - 1;
						
						// draw a line that corresponds to the bottom grid-lines
						pGraphics.drawLine(pnX, lnY2, pnX+pnWidth, lnY2);
					}
				}
			);
		}	// end-if: is selected
		else
			// reset border
			setBorder(null);
		
		// the model column
		final int nModelColumn = pTable.convertColumnIndexToModel(pnViewPosColumn);
		// Start and end times are shortened from the left to fit the column. This is skipped
		// during width detection, where the full text must be measured.
		switch(nModelColumn) {
			case LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME:
			case LinuxAcctEntryTableColumn.COL_PROCESS_END_TIME: {

				// let me be treated as String instance
				String lString = poObject instanceof String ? (String)poObject : null;
	
				// a string to fit, and not detecting column widths?
				if(lString != null && !mbInColumnWidthDetection) {
					
					// get the column width
					final int columnWidth
							= pTable.getColumn(pTable.getModel()
									.getColumnName(nModelColumn)).getWidth() -
									((2*pTable.getIntercellSpacing().width));	// allow cell margin to touch
					
					// get the font metrics
					final FontMetrics metrics = getFontMetrics(getFont());
		
					// see if we need to cut the string
					while(columnWidth < metrics.stringWidth(lString) && lString.length() > 2) {
						// Each pass replaces the first two characters with '*', making the text
						// one character shorter: "12345678" becomes "*345678", then "*45678". The
						// loop stops once the text fits or has two characters. The allowed width
						// subtracts twice the intercell spacing, which is 8 pixels for a spacing
						// width of 4.
						lString = '*' + lString.substring(2);
					}	// end-while: shorten
	
					// set our adjusted string
					setValue(lString);
				}	// end-if: string to fit
			}	// end-block
		}	// end-switch: nModelColumn
		
		
		// the model column
		switch(nModelColumn) {
			// Alignment is set on every call because the shared component keeps whatever the
			// previous cell set.
			case LinuxAcctEntryTableColumn.COL_COMMAND:
			case LinuxAcctEntryTableColumn.COL_USER_NAME:
			case LinuxAcctEntryTableColumn.COL_GROUP_NAME:
			case LinuxAcctEntryTableColumn.COL_TTY_NAME:
				// left-align these
				setHorizontalAlignment(SwingConstants.LEFT);
				break;

			case LinuxAcctEntryTableColumn.COL_FLAG_FORKED:
			case LinuxAcctEntryTableColumn.COL_FLAG_SUPER_USER:
			case LinuxAcctEntryTableColumn.COL_FLAG_COMPAT_MODE:
			case LinuxAcctEntryTableColumn.COL_FLAG_CORE_DUMP:
			case LinuxAcctEntryTableColumn.COL_FLAG_KILLED_BY_SIGNAL:
				// center all flags
				setHorizontalAlignment(SwingConstants.CENTER);
				break;

			default:
				// right-align everything else
				setHorizontalAlignment(SwingConstants.RIGHT);
				break;

		}	// end-switch: nModelColumn
		
		// Ok, done
		return lComponent;
	}

	/**
	 * @return true, iff this renderer is currently being
	 *         used for determining optimal column widths
	 */
	public final boolean isInColumnWidthDetection() {
		return mbInColumnWidthDetection;
	}
	
	/**
	 * Modifies the column width detection property.
	 *
	 * During column width detection, certain undesired side effects
	 * have to be taken care of
	 *
	 * @param pbInDetection true while column widths are being detected
	 */
	public final void setInColumnWidthDetection(boolean pbInDetection) {
		mbInColumnWidthDetection = pbInDetection;
	}

}
