// Stand-in for the host framework's SelectionScrollActionNext.
package net.brirodor.gui.action.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Scrolls the table to the next selected row after the first row in view.
 */
public final class SelectionScrollActionNext extends SelectionScrollActionBase
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * @param pTable the table to scroll
     */
    public SelectionScrollActionNext(final JTable pTable)
    {
        super(pTable);
    }

    @Override
    int findSelectedRow(final JTable pTable, final int pFirstRowInView)
    {
        final ListSelectionModel selection = pTable.getSelectionModel();
        for (int row = pFirstRowInView + 1; row <= selection.getMaxSelectionIndex(); ++row)
        {
            if (selection.isSelectedIndex(row))
            {
                return row;
            }
        }
        return -1;
    }
}
