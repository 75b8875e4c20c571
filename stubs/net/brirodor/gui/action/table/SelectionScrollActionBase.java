// Shared part of the stand-ins for the host framework's SelectionScrollActionNext and
// SelectionScrollActionPrev.
package net.brirodor.gui.action.table;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

import net.brirodor.gui.DesktopAction;

/**
 * Scrolls the table so that a selected row, found from the first row in view, is on top.
 */
abstract class SelectionScrollActionBase extends DesktopAction
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** the table to scroll */
    private final JTable mTable;

    /**
     * @param pTable the table to scroll
     */
    SelectionScrollActionBase(final JTable pTable)
    {
        super(false);
        this.mTable = pTable;
    }

    @Override
    protected final void performAction(final ActionEvent pEvent)
    {
        final Rectangle view = this.mTable.getVisibleRect();
        final int row = this.findSelectedRow(this.mTable, this.mTable.rowAtPoint(view.getLocation()));
        if (row >= 0)
        {
            // a rectangle as high as the view, starting at the row, brings the row on top
            final Rectangle rect = this.mTable.getCellRect(row, 0, true);
            rect.x = view.x;
            rect.width = view.width;
            rect.height = view.height;
            this.mTable.scrollRectToVisible(rect);
        }
    }

    /**
     * finds the selected row to scroll to.
     * 
     * @param pTable the table
     * @param pFirstRowInView the first row in view, -1 if none
     * @return the row, or -1 if there is none
     */
    abstract int findSelectedRow(JTable pTable, int pFirstRowInView);
}
