/*
 * Opens real viewer components through LinuxAcctViewerHandler and works them as a user would. It
 * fires hyperlink events at the report pane, clicks toolbar buttons found by their action class,
 * and sends mouse clicks to the table header. Loading runs on loader threads, so each open or
 * refresh is followed by awaitRefresh before the table is read. Layout is saved to a preferences
 * node chosen by a system property set before the first test. That node is removed after each
 * test, so no layout carries over.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import static net.brirodor.plugins.filehandler.linuxacctviewer.LinuxAcctEntryTableColumn.COL_COMMAND;
import static net.brirodor.plugins.filehandler.linuxacctviewer.LinuxAcctEntryTableColumn.COL_PROCESS_ID;
import static net.brirodor.plugins.filehandler.linuxacctviewer.LinuxAcctEntryTableColumn.COL_PROCESS_START_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.JTableHeader;

import net.brirodor.gui.widget.HtmlTextArea;
import net.brirodor.modules.linuxaccounting.AcctLogBuilder;
import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.util.lang.Message;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer as the host drives it: a handler opens a log, the user clicks toolbar buttons and
 * table headers, and the host saves the settings when its window closes.
 */
public class LinuxAcctViewerHandlerTest
{
    /** the preferences node the tests keep their layout in, not the user's */
    private static final String PREFERENCES = "linuxacctviewer-test";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @BeforeClass
    public static void useTestPreferences()
    {
        System.setProperty("net.brirodor.gui.preferences", PREFERENCES);
    }

    @After
    public void removeTestPreferences() throws Exception
    {
        // removeNode drops the saved layout and flush writes the removal to the backing store, so
        // the restore test's layout cannot reach later tests.
        Preferences.userRoot().node(PREFERENCES).removeNode();
        Preferences.userRoot().flush();
    }

    @Test
    public void openedLogIsListedAndRefreshShowsTheCurrentPageWithNewData() throws Exception
    {
        final File log = new AcctLogBuilder().add("ls", 10, 1, 100).write(mFolder.newFile("pacct"));
        final Component viewer = open(log);
        final LinuxAcctEntryTable table = find(viewer, LinuxAcctEntryTable.class);
        assertEquals(1, table.getRowCount());
        assertEquals(23, table.getColumnCount());
        assertEquals("ls", table.getModel().getValueAt(0, COL_COMMAND));

        // the user opens the commands page, the log grows, the user refreshes
        final HtmlTextArea report = find(viewer, HtmlTextArea.class);
        // The report pane is driven by an activated hyperlink event with no URL, whose description
        // is the page name.
        report.fireHyperlinkUpdate(new HyperlinkEvent(report,
            HyperlinkEvent.EventType.ACTIVATED, null, "commands"));
        // Rewriting the same file leaves the old record and adds a second one.
        new AcctLogBuilder().add("ls", 10, 1, 100).add("grepper", 11, 1, 101).write(log);
        final AbstractButton refresh = button(viewer, RefreshAction.class);
        refresh.doClick();
        awaitRefresh();

        assertEquals(2, table.getRowCount());
        // Once the load is over, the refresh button is enabled again.
        assertTrue(refresh.isEnabled());
        // the commands page, as the summary lists no commands
        assertTrue(report.getText(), report.getText().contains("grepper"));
    }

    @Test
    public void headerClicksSortByTheColumnBothWaysAndShowTheDirection() throws Exception
    {
        // PIDs 20, 100 and 9 sort as numbers to a, b, c. Sorted as text they would give c, b, a.
        final LinuxAcctEntryTable table = find(open(new AcctLogBuilder().add("b", 20, 1, 100)
            .add("c", 100, 1, 101).add("a", 9, 1, 102).write(mFolder.newFile("pacct"))),
            LinuxAcctEntryTable.class);

        clickHeader(table, COL_PROCESS_ID, 1);
        assertEquals(Arrays.asList("a", "b", "c"), commands(table));
        final Icon ascending = headerIcon(table, COL_PROCESS_ID);

        clickHeader(table, COL_PROCESS_ID, 1);
        assertEquals(Arrays.asList("c", "b", "a"), commands(table));
        final Icon descending = headerIcon(table, COL_PROCESS_ID);

        assertNotNull(ascending);
        assertNotNull(descending);
        // The two directions must show different icons.
        assertNotEquals(ascending, descending);
        // A column that is not sorted by shows no icon.
        assertNull(headerIcon(table, COL_COMMAND));
    }

    @Test
    public void parentIsSelectedAcrossReusedPidsOrReportedMissing() throws Exception
    {
        final Component viewer = open(hierarchyLog());
        final LinuxAcctEntryTable table = find(viewer, LinuxAcctEntryTable.class);
        final AbstractButton parent = button(viewer, HierarchyHighlightParentAction.class);

        // ls has PID 11 and parent 10. sh took PID 10 at 200, just before ls started at 201.
        select(table, "ls");
        parent.doClick();
        assertEquals(Arrays.asList("sh"), selectedCommands(table));

        // grep started at 501, when PID 10 belonged to bash (started at 500), not to the older sh.
        select(table, "grep");
        parent.doClick();
        assertEquals(Arrays.asList("bash"), selectedCommands(table));

        // cron's parent, 99, is in no record. The selection stays on cron and the status bar shows
        // the not-found message.
        select(table, "cron");
        parent.doClick();
        assertEquals(Arrays.asList("cron"), selectedCommands(table));
        assertEquals(new Message(LinuxAcctViewer.class, "parent_process_not_found").format(),
            status(viewer));
    }

    @Test
    public void childrenAddAllDescendantsUntilTheirPidIsReused() throws Exception
    {
        final Component viewer = open(hierarchyLog());
        final LinuxAcctEntryTable table = find(viewer, LinuxAcctEntryTable.class);

        select(table, "sh");
        button(viewer, HierarchyHighlightChildrenAction.class).doClick();

        // ls and cat descend from sh. grep also has parent 10, but it started after bash took PID
        // 10, so it is not sh's child. The status counts the two rows added, not sh.
        assertEquals(Arrays.asList("sh", "ls", "cat"), selectedCommands(table));
        assertEquals(new Message(LinuxAcctViewer.class, "selected_children").format(2),
            status(viewer));

        // ls left out of the displayed rows: it and its descendants are skipped
        final LinuxAcctData data = table.getLogModel().getData();
        // The only entry with PID 11 is ls, and it is removed from the displayed list itself.
        data.getDisplayData().getEntries().remove(data.getEntriesByProcessID().get(11)[0]);
        // Makes the table reread the shortened list.
        table.getLogModel().fireTableDataChanged();
        select(table, "sh");
        button(viewer, HierarchyHighlightChildrenAction.class).doClick();
        // cat is reachable only through ls, so it is not selected either.
        assertEquals(Arrays.asList("sh"), selectedCommands(table));
        assertEquals(new Message(LinuxAcctViewer.class, "selected_children").format(0),
            status(viewer));
    }

    @Test
    public void columnOrderAndWidthsAndSplitterAreRestoredAfterClosing() throws Exception
    {
        final File log = new AcctLogBuilder().add("ls", 10, 1, 100).write(mFolder.newFile("pacct"));
        final LinuxAcctViewerHandler first = new LinuxAcctViewerHandler();
        first.openFile(log);
        awaitRefresh();
        final LinuxAcctEntryTable table = find(first.getComponent(), LinuxAcctEntryTable.class);

        // a double click fits the start time column, which then shows the time uncut
        assertTrue(startTimeShown(table).startsWith("*"));
        // The asterisk that starts the cut text is gone once the double click has fitted the
        // column.
        clickHeader(table, COL_PROCESS_START_TIME, 2);
        assertEquals(table.getModel().getValueAt(0, COL_PROCESS_START_TIME), startTimeShown(table));
        final int fittedWidth = table.getColumnWidth(COL_PROCESS_START_TIME);
        // Moving the command column to the front pushes model column 0 to view position 1, which
        // the restore checks.
        table.moveColumn(table.convertColumnIndexToView(COL_COMMAND), 0);
        find(first.getComponent(), JSplitPane.class).setDividerLocation(123);
        // The call the host makes when its window closes. The asserts below need column order,
        // widths and divider to come back from it.
        first.saveSettings();

        // A new handler with no file opened already shows the saved layout once its component is
        // built.
        final Component restored = new LinuxAcctViewerHandler().getComponent();
        final LinuxAcctEntryTable restoredTable = find(restored, LinuxAcctEntryTable.class);
        assertEquals(0, restoredTable.convertColumnIndexToView(COL_COMMAND));
        assertEquals(1, restoredTable.convertColumnIndexToView(0));
        assertEquals(fittedWidth,
            restoredTable.getColumn(COL_PROCESS_START_TIME).getPreferredWidth());
        assertEquals(123, find(restored, JSplitPane.class).getDividerLocation());
    }

    /** init starts sh, which runs ls, which runs cat; PID 10 is reused by bash; cron's parent is not logged */
    private File hierarchyLog() throws Exception
    {
        return new AcctLogBuilder().add("init", 1, 0, 100).add("sh", 10, 1, 200)
            .add("ls", 11, 10, 201).add("cat", 12, 11, 202).add("cron", 20, 99, 300)
            .add("bash", 10, 1, 500).add("grep", 13, 10, 501).write(mFolder.newFile("pacct"));
    }

    private static Component open(final File pLog) throws Exception
    {
        final LinuxAcctViewerHandler handler = new LinuxAcctViewerHandler();
        handler.openFile(pLog);
        awaitRefresh();
        return handler.getComponent();
    }

    /** waits for the viewer's loader threads, then for what they left to the event thread */
    private static void awaitRefresh() throws Exception
    {
        // getAllStackTraces lists only live threads, so a loader that has already ended is
        // skipped. Each live loader is joined for at most 10 s.
        for (final Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().equals("BZ-LinuxAcctViewer-Loader"))
            {
                thread.join(10000);
            }
        }
        // The empty task runs after everything already queued on the event thread, such as updates
        // the loader posted.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void clickHeader(final LinuxAcctEntryTable pTable, final int pColumn,
        final int pClickCount)
    {
        final JTableHeader header = pTable.getTableHeader();
        // The model index is turned into a view index because columns may have been moved. The
        // click lands in the middle of the header cell.
        final Rectangle cell = header.getHeaderRect(pTable.convertColumnIndexToView(pColumn));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
            cell.x + cell.width / 2, cell.y, pClickCount, false, MouseEvent.BUTTON1));
    }

    private static Icon headerIcon(final LinuxAcctEntryTable pTable, final int pColumn)
    {
        final int column = pTable.convertColumnIndexToView(pColumn);
        // Row -1 asks the header renderer for that column's header cell. The label's icon marks
        // the sort direction and is null when the column is not sorted by.
        return ((JLabel)pTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
            pTable, pTable.getColumnName(column), false, false, -1, column)).getIcon();
    }

    private static String startTimeShown(final LinuxAcctEntryTable pTable)
    {
        final int column = pTable.convertColumnIndexToView(COL_PROCESS_START_TIME);
        // prepareRenderer applies the table's own settings to row 0, so the label text is what the
        // cell shows, cut or not.
        return ((JLabel)pTable.prepareRenderer(pTable.getCellRenderer(0, column), 0, column))
            .getText();
    }

    private static void select(final LinuxAcctEntryTable pTable, final String pCommand)
    {
        // One row index serves both view and model. That holds because sorting reorders the
        // model's data itself: the header test reads the sorted order from the model.
        final int row = commands(pTable).indexOf(pCommand);
        pTable.setRowSelectionInterval(row, row);
    }

    private static List<String> commands(final LinuxAcctEntryTable pTable)
    {
        final List<String> commands = new ArrayList<String>();
        for (int row = 0; row < pTable.getRowCount(); ++row)
        {
            commands.add((String)pTable.getModel().getValueAt(row, COL_COMMAND));
        }
        return commands;
    }

    private static List<String> selectedCommands(final LinuxAcctEntryTable pTable)
    {
        final List<String> selected = new ArrayList<String>();
        // getSelectedRows gives view rows, which map to commands through the same row index.
        for (final int row : pTable.getSelectedRows())
        {
            selected.add(commands(pTable).get(row));
        }
        return selected;
    }

    private static String status(final Component pViewer)
    {
        // The status is the first label inside the first toolbar.
        return find(find(pViewer, JToolBar.class), JLabel.class).getText();
    }

    private static AbstractButton button(final Component pViewer, final Class<?> pActionClass)
    {
        // Buttons are told apart by the class of their Action, not by their text or icon.
        return (AbstractButton)find(pViewer, c -> c instanceof AbstractButton
            && pActionClass.isInstance(((AbstractButton)c).getAction()));
    }

    private static <T> T find(final Component pRoot, final Class<T> pType)
    {
        return pType.cast(find(pRoot, pType::isInstance));
    }

    /**
     * Depth first, the root before its children, taking the first match. With no match it returns
     * null, which find by class passes on, since casting null gives null.
     */
    private static Component find(final Component pRoot, final Predicate<Component> pMatch)
    {
        if (pMatch.test(pRoot))
        {
            return pRoot;
        }
        if (pRoot instanceof Container)
        {
            for (final Component child : ((Container)pRoot).getComponents())
            {
                final Component found = find(child, pMatch);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
