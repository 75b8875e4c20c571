// Stand-in for the host framework's TableHeaderColumnWidthAdapter.
package net.brirodor.gui.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A mouse listener for a table header: a double click on a header cell sets that column's width
 * to its widest cell, header included, measured with the table's renderers.
 */
public class TableHeaderColumnWidthAdapter extends MouseAdapter
{
    @Override
    public void mouseClicked(final MouseEvent pEvent)
    {
        final JTableHeader header = (JTableHeader)pEvent.getSource();
        final JTable table = header.getTable();
        final int viewColumn = header.columnAtPoint(pEvent.getPoint());
        if (pEvent.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(pEvent)
            || viewColumn < 0 || table == null)
        {
            return;
        }

        final TableColumn column = header.getColumnModel().getColumn(viewColumn);
        final TableCellRenderer headerRenderer = column.getHeaderRenderer() != null
            ? column.getHeaderRenderer() : header.getDefaultRenderer();
        int width = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(),
            false, false, -1, viewColumn).getPreferredSize().width;
        for (int row = 0; row < table.getRowCount(); ++row)
        {
            width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, viewColumn),
                row, viewColumn).getPreferredSize().width);
        }

        // room for the spacing on both sides of the cell
        width += 2 * table.getIntercellSpacing().width;
        column.setPreferredWidth(width);
        column.setWidth(width);
    }
}
