// Stand-in for the host framework's SortableTableHeaderRenderer.
package net.brirodor.gui.widget;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A table header renderer: the delegate's header, with an up or down arrow on the column that a
 * {@link SortableTableModel} is sorted by.
 */
public class SortableTableHeaderRenderer implements TableCellRenderer
{
    /** the renderer that draws the header */
    private final TableCellRenderer mDelegate;

    /** whether the arrows are shown */
    private final boolean mbDisplayIcons;

    /**
     * creates a new <code>SortableTableHeaderRenderer</code>.
     * 
     * @param pDelegate the renderer that draws the header
     * @param pbDisplayIcons whether the arrows are shown
     */
    public SortableTableHeaderRenderer(final TableCellRenderer pDelegate,
        final boolean pbDisplayIcons)
    {
        this.mDelegate = pDelegate;
        this.mbDisplayIcons = pbDisplayIcons;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable pTable, final Object pValue,
        final boolean pbSelected, final boolean pbHasFocus, final int pnRow, final int pnColumn)
    {
        final Component component = this.mDelegate.getTableCellRendererComponent(pTable, pValue,
            pbSelected, pbHasFocus, pnRow, pnColumn);

        if (this.mbDisplayIcons && component instanceof JLabel && pTable != null
            && pTable.getModel() instanceof SortableTableModel)
        {
            final SortableTableModel model = (SortableTableModel)pTable.getModel();
            final int column = pTable.convertColumnIndexToModel(pnColumn);
            Icon icon = null;
            if (model.isColumnSorted(column))
            {
                icon = UIManager.getIcon(model.isColumnSortedAscending(column)
                    ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
            }
            // The delegate's label is shared by all columns, so the icon is set every time.
            final JLabel label = (JLabel)component;
            label.setIcon(icon);
            label.setHorizontalTextPosition(JLabel.LEADING);
        }
        return component;
    }
}
