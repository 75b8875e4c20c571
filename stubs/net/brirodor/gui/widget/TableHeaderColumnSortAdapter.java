// Stand-in for the host framework's TableHeaderColumnSortAdapter.
package net.brirodor.gui.widget;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * A mouse listener for a table header: a click on a header cell sorts a
 * {@link SortableTableModel} by that column.
 */
public class TableHeaderColumnSortAdapter extends MouseAdapter
{
    @Override
    public void mouseClicked(final MouseEvent pEvent)
    {
        final JTableHeader header = (JTableHeader)pEvent.getSource();
        final JTable table = header.getTable();
        final int viewColumn = header.columnAtPoint(pEvent.getPoint());

        // A click on a column border (resize cursor) doesn't sort.
        if (pEvent.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(pEvent)
            && viewColumn >= 0 && header.getCursor().getType() != Cursor.E_RESIZE_CURSOR
            && table != null && table.getModel() instanceof SortableTableModel)
        {
            ((SortableTableModel)table.getModel()).sortColumn(
                table.convertColumnIndexToModel(viewColumn));
            header.repaint();
        }
    }
}
