// Stand-in for the host framework's SortableTableModel.
package net.brirodor.gui.widget;

/**
 * A table model that sorts its rows by a column.
 */
public interface SortableTableModel
{
    /**
     * sorts by the column.
     * 
     * @param pColumn the model column
     */
    void sortColumn(int pColumn);

    /**
     * @param pColumn the model column
     * @return whether the rows are sorted by the column
     */
    boolean isColumnSorted(int pColumn);

    /**
     * @param pColumn the model column
     * @return whether the rows are sorted ascending by the column
     */
    boolean isColumnSortedAscending(int pColumn);
}
