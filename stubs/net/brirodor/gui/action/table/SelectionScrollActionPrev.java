// Stand-in for the host framework's SelectionScrollActionPrev.
package net.brirodor.gui.action.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Scrolls the table to the previous selected row before the first row in view.
 */
public final class SelectionScrollActionPrev extends SelectionScrollActionBase
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * @param pTable the table to scroll
     */
    public SelectionScrollActionPrev(final JTable pTable)
    {
        super(pTable);
    }

    @Override
    int findSelectedRow(final JTable pTable, final int pFirstRowInView)
    {
        final ListSelectionModel selection = pTable.getSelectionModel();
        for (int row = pFirstRowInView - 1; row >= 0; --row)
        {
            if (selection.isSelectedIndex(row))
            {
                return row;
            }
        }
        return -1;
    }
}
