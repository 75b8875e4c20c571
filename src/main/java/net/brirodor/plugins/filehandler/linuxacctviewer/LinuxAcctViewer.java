/*
 * Swing panel with an HTML report view above a table of accounting entries and a toolbar above
 * both. setFile builds the data, either loaded from a file named with the .LinuxAcctViewer suffix
 * or created new with settings pointing at the chosen file, and then either starts refresh or
 * shows the unavailable page. refresh loads data on a background thread and renders on the event
 * thread. Links in the rendered HTML go back through showReport, which looks reports up by name
 * and remembers the last page allowed to be current so a later refresh shows it again. The parent
 * and child selection methods use the data's process ID indexes to change the table selection.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.brirodor.gui.DesktopApplication;
import net.brirodor.gui.action.table.SelectionScrollActionNext;
import net.brirodor.gui.action.table.SelectionScrollActionPrev;
import net.brirodor.gui.widget.DialogPropertyRegistry;
import net.brirodor.gui.widget.HtmlTextArea;
import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.modules.linuxaccounting.LinuxAcctDataRefreshAdapter;
import net.brirodor.modules.linuxaccounting.LinuxAcctDataRefreshEvent;
import net.brirodor.modules.linuxaccounting.LinuxAcctDataRefreshListener;
import net.brirodor.modules.linuxaccounting.LinuxAcctDataSettings;
import net.brirodor.modules.linuxaccounting.LinuxAcctEntry;
import net.brirodor.modules.linuxaccounting.LinuxAcctFileData;
import net.brirodor.text.html.report.SimpleHtmlReportRequest;
import net.brirodor.util.DateTool;
import net.brirodor.util.ExceptionTool;
import net.brirodor.util.Logger;
import net.brirodor.util.StringTool;
import net.brirodor.util.lang.Message;
import net.brirodor.util.xml.XmlTool;

/**
 * Linux Process Accounting viewer.
 */
public class LinuxAcctViewer extends JPanel
{
    /** the logger for this class */
    private static final Logger LOGGER = Logger.getLogger(LinuxAcctViewer.class);

    /** serialVersionUID */
    private static final long serialVersionUID = 5656286063265550207L;

    /** the opened log data */
    private LinuxAcctData mLogData;

    /**
     * Page string of the last shown report that allows being the current page. It stays null until
     * such a report is shown, and while it is non-null each refresh shows it again instead of the
     * initial or summary page.
     */
    private String mCurrentPage;

    /** the refresh action */
    private final RefreshAction mRefreshAction;

    /**
     * Writes the refreshed file's absolute path into the status label when a refresh starts;
     * setFile moves it from the old data to the new data.
     */
    private final LinuxAcctDataRefreshListener mRefreshListener;

    /**
     * Read-only HTML view that shows the rendered reports and, after a failed refresh, the error's
     * stack trace.
     */
    private final HtmlTextArea mReportView;

    /** the log data table */
    private final LinuxAcctEntryTable mLogEntryTable;

    /** the hashmap of all our registered report objects */
    private final HashMap<String, LinuxAcctReport> mReports;

    /**
     * Status label in the toolbar; it shows the link under the mouse, the file being refreshed,
     * progress text and the result of parent or child selection.
     */
    private final JLabel mStatusInfo;

    /**
     * Splitter whose divider position is restored by loadSettings and stored by saveSettings.
     */
    private final JSplitPane mVerticalSplitter;

    /**
     * creates a new <code>LinuxAcctViewer</code>.
     * 
     * @param properties the dialog properties to be used for settings
     */
    public LinuxAcctViewer(final DialogPropertyRegistry properties)
    {
        super();

        this.setLayout(new BorderLayout());

        this.mReportView = new HtmlTextArea();
        this.mReportView.setEditable(false);
        // Sets the JEditorPane client property for W3C length units to false, so lengths in the
        // report HTML are not read as W3C units.
        this.mReportView.putClientProperty("JEditorPane.w3cLengthUnits", Boolean.FALSE);
        this.mLogEntryTable = new LinuxAcctEntryTable();
        this.mStatusInfo = new JLabel("");

        // The table must exist before this call because the select report is built with it.
        this.mReports = LinuxAcctReportRegistry.createReports(this.mLogEntryTable);

        // The link description serves as both the status text and the page string passed to
        // showReport.
        this.mReportView.addHyperlinkListener(new HyperlinkListener()
        {
            @Override
            public void hyperlinkUpdate(final HyperlinkEvent event)
            {
                HyperlinkEvent.EventType eventType = event.getEventType();
                final String description = event.getDescription();

                if (eventType == HyperlinkEvent.EventType.ENTERED)
                {
                    // While the mouse is over a link, the label shows its target.
                    LinuxAcctViewer.this.mStatusInfo.setText(description);
                }
                else if (eventType == HyperlinkEvent.EventType.EXITED)
                {
                    // Leaving the link clears the label.
                    LinuxAcctViewer.this.mStatusInfo.setText("");
                }
                else if (eventType == HyperlinkEvent.EventType.ACTIVATED)
                {
                    // show the linked report later on the event thread
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run()
                        {
                            // The status label shows the link while the report renders in the same
                            // event-thread task and is cleared afterwards.
                            LinuxAcctViewer.this.mStatusInfo.setText(description);
                            showReport(description);
                            LinuxAcctViewer.this.mStatusInfo.setText("");
                        }
                    });
                }
            }
        });

        // Only refreshStarted is overridden; the adapter handles the other refresh events.
        this.mRefreshListener = new LinuxAcctDataRefreshAdapter() {
            @Override
            public final void refreshStarted(final LinuxAcctDataRefreshEvent event)
            {
                LinuxAcctViewer.this.mStatusInfo.setText(event.getData().getFileState().getFile()
                    .getAbsolutePath());
            }
        };

        // The report view and the table scroll on their own, which is why the handler asks for no
        // outer scroll pane.
        final JScrollPane top = new JScrollPane(this.mReportView,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        final JScrollPane bottom = new JScrollPane(this.mLogEntryTable,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The true argument enables continuous layout, so both panes redraw while the divider is
        // dragged.
        this.mVerticalSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, top, bottom);
        this.mVerticalSplitter.setOneTouchExpandable(true);
        // Weight 1 gives all extra height from resizing to the report pane above the table.
        this.mVerticalSplitter.setResizeWeight(1);

        // Runs after the splitter is built, because loadSettings hands the splitter to
        // setupSplitter.
        this.loadSettings(properties);
        this.add(this.mVerticalSplitter, BorderLayout.CENTER);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        this.mRefreshAction = new RefreshAction(this);
        toolBar.add(new JButton(this.mRefreshAction));

        toolBar.addSeparator();
        // These table actions move the selection in the entry table.
        toolBar.add(new JButton(new SelectionScrollActionNext(this.mLogEntryTable)));
        toolBar.add(new JButton(new SelectionScrollActionPrev(this.mLogEntryTable)));

        toolBar.addSeparator();
        toolBar.add(new JButton(new HierarchyHighlightParentAction(this.mLogEntryTable, this)));
        toolBar.add(new JButton(new HierarchyHighlightChildrenAction(this.mLogEntryTable, this)));

        // TODO maybe the info should be displayed different
        toolBar.addSeparator();
        // The status label sits in the toolbar after the last separator.
        toolBar.add(this.mStatusInfo);

        // Called after every toolbar item has been added, so each one is passed to the status bar
        // help setup.
        DesktopApplication.getDesktopInstance().displayHelpTextInStatusbarForActionItemsOf(toolBar);

        this.add(toolBar, BorderLayout.NORTH);
    }

    /**
     * loads the settings for this object.
     * 
     * @param properties the dialog properties to load from
     */
    public void loadSettings(final DialogPropertyRegistry properties)
    {
        // The runtime class is the settings key, so a subclass would read and write under its own
        // key.
        final Class<?> thisClass = this.getClass();

        this.mLogEntryTable.loadSettings(thisClass, properties);

        // The literal 500 is passed to setupSplitter together with the splitter.
        properties.setupSplitter(thisClass, "Splitter", this.mVerticalSplitter, 500);
    }

    /**
     * saves the settings for this object.
     * 
     * @param properties the dialog properties to save to
     */
    public void saveSettings(final DialogPropertyRegistry properties)
    {
        final Class<?> thisClass = this.getClass();

        this.mLogEntryTable.saveSettings(thisClass, properties);

        // Writes the divider position under the same class and key that loadSettings reads.
        properties.storeSplitter(thisClass, "Splitter", this.mVerticalSplitter);
    }

    /**
     * sets the file for this component. Either we load this or create a new one.
     * 
     * @param file the file to be edited
     * @throws IOException if an IO Error occurs
     */
    public void setFile(final File file) throws IOException
    {
        // Detaches the listener from the previous data so that data no longer writes into the
        // status label.
        if (this.mLogData != null)
        {
            this.mLogData.removeRefreshListener(this.mRefreshListener);
        }

        // Only a name ending in .LinuxAcctViewer is loaded as saved viewer data; any other file
        // starts new data. For example, choosing /var/log/pacct gives directory /var/log, the
        // plain, non-regex pattern "pacct", no recursion, and auto-load on.
        final boolean isNewFile = !file.getName().endsWith(".LinuxAcctViewer");
        this.mLogData = isNewFile ? new LinuxAcctData() : new LinuxAcctData(file);

        this.mLogData.addRefreshListener(this.mRefreshListener);
        // The table model gets the new data before any refresh, so the table and the reports read
        // the same object.
        this.mLogEntryTable.getLogModel().setData(this.mLogData);

        final LinuxAcctDataSettings settings = this.mLogData.getSettings();
        if (isNewFile)
        {
            settings.setLogDirectoryName(file.getParentFile().getAbsolutePath());
            settings.setRecursive(false);
            settings.setLogFileNamePattern(file.getName());
            settings.setLogFileNamePatternIsRegEx(false);
            settings.setAutoLoadData(true);
        }
        else
        {
            // For a saved viewer file the settings are reloaded from that data rather than set
            // here.
            this.mLogData.refreshSettings();
        }

        // New files always take this branch because auto-load was just set to true; saved files
        // follow their stored setting.
        if (settings.isAutoLoadData())
        {
            this.refresh();
        }
        else
        {
            // Without auto-load no data is read; the unavailable page is shown until the refresh
            // button is used.
            this.showReport("unavailable");
        }
    }

    /**
     * forces refresh of data.
     */
    public void refresh()
    {
        // Reading data runs on this worker thread so the event thread is not blocked; every Swing
        // change goes through invokeAndWait or invokeLater.
        final Thread refreshThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    // invokeAndWait makes the worker wait until the button is disabled and the
                    // refreshing page is shown before reading starts. A failure here is ignored
                    // and loading still goes on.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run()
                        {
                            LinuxAcctViewer.this.mRefreshAction.setEnabled(false);
                            LinuxAcctViewer.this.showReport("refreshing");
                        }
                    });
                }
                catch (final Exception ignoreError)
                {
                    // doesn't harm...do nothing
                }

                try
                {
                    // Any Throwable from reading is caught, including errors, so the button is
                    // always re-enabled.
                    LinuxAcctViewer.this.mLogData.refreshData();
                }
                catch (final Throwable error)
                {
                    // TODO log this correctly!
                    LOGGER.warn("error refreshing data: " + error);
                    // The stack trace is XML-encoded before it goes into the pre block, so
                    // characters such as "<" show as text rather than markup.
                    final StringBuilder sb = new StringBuilder();
                    sb.append("<html><body><code><pre><font size='-1'>");
                    sb.append(XmlTool.encode(ExceptionTool.getStackTraceOf(error, true)));
                    sb.append("</font></pre></code></body></html>");

                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run()
                        {
                            LinuxAcctViewer.this.mReportView.setText(sb.toString());
                            LinuxAcctViewer.this.mReportView.setCaretPosition(0);
                        }
                    });

                    // we can't do much but stop from processing anymore...too late...
                    return;
                }
                finally
                {
                    // The finally block also runs on the early return in the catch block, so the
                    // button is re-enabled after success and failure alike. On success this task
                    // is queued before the reporting task.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run()
                        {
                            LinuxAcctViewer.this.mRefreshAction.setEnabled(true);
                        }
                    });
                }

                // Queued only after a successful read; on failure the error page stays in place of
                // any report.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The progress text stays in the label only for the length of this
                        // event-thread task.
                        LinuxAcctViewer.this.mStatusInfo.setText(new Message(
                            LinuxAcctViewer.class, "reporting").format());

                        // trigger all calculations now the first time
                        LinuxAcctViewer.this.mLogData.calculateAllInformation();

                        // Page order: the remembered current page, then the initial page from the
                        // settings if it is non-null and non-empty, otherwise "summary".
                        if (LinuxAcctViewer.this.mCurrentPage != null)
                        {
                            showReport(LinuxAcctViewer.this.mCurrentPage);
                        }
                        else
                        {
                            final String initialReportPage = LinuxAcctViewer.this.mLogData
                                .getSettings().getInitialReportPage();
                            if ((initialReportPage != null) && (initialReportPage.length() > 0))
                            {
                                showReport(initialReportPage);
                            }
                            else
                            {
                                showReport("summary");
                            }
                        }

                        // The table is told about the new data after the report renders, and its
                        // header is repainted.
                        LinuxAcctViewer.this.mLogEntryTable.getLogModel().notifyDataChanged();
                        LinuxAcctViewer.this.mLogEntryTable.getTableHeader().repaint();

                        LinuxAcctViewer.this.mStatusInfo.setText("");
                    }
                });
            }
        });
        // Naming the thread makes it easy to identify in thread dumps and logs.
        refreshThread.setName("BZ-LinuxAcctViewer-Loader");
        refreshThread.start();
    }

    /**
     * Renders the report named in the parsed request into the view. If the page cannot be parsed,
     * nothing changes. An unknown name renders the summary report with the same request but leaves
     * mCurrentPage unchanged. Null or empty content leaves the previous text in place.
     */
    private void showReport(final String page)
    {
        final SimpleHtmlReportRequest request = SimpleHtmlReportRequest.parse(page);
        if (request != null)
        {
            // Each render gets a new context that wraps whatever data is current at that moment.
            final LinuxAcctReportContext context = new LinuxAcctReportContext(this.mLogData);
            final LinuxAcctReport report = this.mReports.get(request.getName());
            final String content;
            if (report != null)
            {
                content = report.renderReport(context, request);
                // Reports that cannot be current, such as the refreshing or unavailable pages, are
                // shown but never shown again after a refresh.
                if (report.canBeCurrentPage())
                {
                    this.mCurrentPage = page;
                }
            }
            else
            {
                content = this.mReports.get("summary").renderReport(context,
                    request);
            }

            if ((content != null) && (content.length() > 0))
            {
                this.mReportView.setText(content);
                // Moving the caret to 0 scrolls the new report to the top.
                this.mReportView.setCaretPosition(0);
            }
        }
    }

    /**
     * Replaces the selection with the row of the parent of the first selected row and scrolls to
     * it. If no parent row is found, the status label shows the not-found message.
     */
    final void selectParentProcess()
    {
        final ListSelectionModel selectionModel = this.mLogEntryTable.getSelectionModel();
        // The lowest selected index is used, so with several rows selected only the topmost one is
        // searched.
        final int currentSelectedRow = selectionModel.getMinSelectionIndex();

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("current selected row: " + currentSelectedRow);
        }

        int newSelectedRow = -1;
        if (this.mLogData != null)
        {
            final LinuxAcctFileData data = this.mLogEntryTable.getLogModel().getData()
                .getDisplayData();
            final LinuxAcctEntry selectedEntry = data.get(currentSelectedRow);
            // A parent may start up to one second after the child. For example, a child started at
            // 1000 s accepts parents started at 1001 s or earlier.
            final int allowedSearchCutTs = selectedEntry.getProcessStartTimeSec() + 1;
            final int parentProcessID = selectedEntry.getParentProcessID();

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("selected process " + selectedEntry.getProcessID()
                    + ", started: "
                    + DateTool.format("yyyy-MM-dd/HH:mm:ss", selectedEntry.getProcessStartTimeMilli()));

                LOGGER.debug("searching parent " + parentProcessID);
            }

            LinuxAcctEntry foundParentEntry = null;
            final LinuxAcctEntry[] parentCandidates = this.mLogData.getEntriesByProcessID().get(parentProcessID);

            if (parentCandidates != null)
            {
                // Each candidate that qualifies overwrites the earlier find, so the last
                // qualifying one in array order wins. With candidates started at 500, 900 and 1200
                // and a cut of 1001, the one at 900 is chosen.
                for (LinuxAcctEntry candidate : parentCandidates)
                {
                    if (candidate.getProcessStartTimeSec() <= allowedSearchCutTs)
                    {
                        foundParentEntry = candidate;
                    }

                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("- " + (foundParentEntry == candidate ? "found " : "ignore")
                            + " process " + candidate.getProcessID() + ", started: "
                            + DateTool.format("yyyy-MM-dd/HH:mm:ss", candidate.getProcessStartTimeMilli()));
                    }
                }
            }

            if (foundParentEntry != null)
            {
                // indexOf gives -1 when the parent is not among the displayed entries, which then
                // leads to the not-found message.
                newSelectedRow = data.getEntries().indexOf(foundParentEntry);
            }
        }

        if (newSelectedRow >= 0)
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("selecting parent row: " + newSelectedRow);
            }

            selectionModel.setSelectionInterval(newSelectedRow, newSelectedRow);
            // Column -1 is not a real column, so x and width are replaced with the visible area's
            // values. The scroll then moves only vertically and keeps the horizontal position.
            final Rectangle cellRect = this.mLogEntryTable
                .getCellRect(newSelectedRow, -1, true);
            final Rectangle viewPortRect = this.mLogEntryTable.getVisibleRect();
            cellRect.x = viewPortRect.x;
            cellRect.width = viewPortRect.width;
            this.mLogEntryTable.scrollRectToVisible(cellRect);

            this.mStatusInfo.setText("");
        }
        else
        {
            LOGGER.debug("no parent found to select");
            this.mStatusInfo.setText(new Message(LinuxAcctViewer.class, "parent_process_not_found")
                .format());
        }
    }

    /**
     * Adds the descendants of the first selected row to the current selection and shows how many
     * rows were newly selected.
     */
    final void selectChildProcesses()
    {
        if (this.mLogData != null)
        {
            final LinuxAcctFileData data = this.mLogEntryTable.getLogModel().getData()
                .getDisplayData();
            final ListSelectionModel selectionModel = this.mLogEntryTable.getSelectionModel();
            final int currentSelectedRow = selectionModel.getMinSelectionIndex();

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("current selected row: " + currentSelectedRow);
            }

            // The existing selection is kept; addSelectionInterval only extends it.
            final int selectedCount = this.selectChildrenRecursively(data, selectionModel,
                currentSelectedRow);
            this.mStatusInfo.setText(new Message(LinuxAcctViewer.class, "selected_children")
                .format(selectedCount));
        }
        else
        {
            // Without data, nothing is selected and the label is cleared.
            this.mStatusInfo.setText("");
        }
    }

    /**
     * Returns the count of newly selected rows. A row index outside the rows adds nothing. A
     * child must start within [own start - 1, start of the next entry with the same PID - 1). For
     * example, PID 42 started at 1000 s with reuse at 1200 s accepts children started 999 to 1198.
     */
    private int selectChildrenRecursively(final LinuxAcctFileData data,
        final ListSelectionModel selectionModel, final int forRowIndex)
    {
        int selectedCount = 0;

        if ((forRowIndex >= 0) && (forRowIndex < data.getSize()))
        {
            final LinuxAcctEntry selectedEntry = data.get(forRowIndex);
            final int allowedSearchMinTs = selectedEntry.getProcessStartTimeSec() - 1;
            final int processID = selectedEntry.getProcessID();

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("searching children of  " + processID + ", started: "
                    + DateTool.format("yyyy-MM-dd/HH:mm:ss", selectedEntry.getProcessStartTimeMilli()));
            }

            // Entries that share the selected process ID, among which the loop finds the next
            // reuse of the ID.
            final LinuxAcctEntry[] sameProcessIDCandidates = this.mLogData.getEntriesByProcessID()
                .get(processID);
            boolean selfFound = false;
            LinuxAcctEntry nextSameProcessEntry = null;

            // the next process reusing this ID bounds the search for children
            for (LinuxAcctEntry candidate : sameProcessIDCandidates)
            {
                // The entry right after the selected one in this array bounds the search; if the
                // selected entry is last, there is no upper bound.
                if (selfFound)
                {
                    nextSameProcessEntry = candidate;
                    break;
                }
                selfFound = (selectedEntry == candidate);
            }

            final int allowedSearchMaxTs = nextSameProcessEntry != null ? nextSameProcessEntry
                .getProcessStartTimeSec() - 1 : Integer.MAX_VALUE;

            if (LOGGER.isDebugEnabled())
            {
                // The 23 spaces plus the digits of the ID match the length of "searching children
                // of  " followed by the ID. For PID 42 that is 25 spaces, so "ended<:" lines up
                // under the earlier line.
                LOGGER.debug(StringTool.repeat(" ",
                    23 + (processID + "").length()) + "  ended<:  "
                    + DateTool.format("yyyy-MM-dd/HH:mm:ss", allowedSearchMaxTs * 1000L));
            }

            final LinuxAcctEntry[] childCandidates = this.mLogData
                .getEntriesByParentProcessID().get(processID);

            if (childCandidates != null)
            {
                for (int j = 0; j < childCandidates.length; ++j)
                {
                    final LinuxAcctEntry childCandidate = childCandidates[j];

                    LinuxAcctEntry foundChild = childCandidate;
                    final int processStartTs = childCandidate.getProcessStartTimeSec();
                    // The range is half-open: a child that starts exactly at allowedSearchMaxTs is
                    // already too late.
                    if ((processStartTs < allowedSearchMinTs)
                        || (processStartTs >= allowedSearchMaxTs))
                    {
                        foundChild = null;
                    }

                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("- " + (foundChild == childCandidate ? "found " : "ignore")
                            + " child process " + childCandidate.getProcessID() + ", started: "
                            + DateTool.format("yyyy-MM-dd/HH:mm:ss", childCandidate.getProcessStartTimeMilli()));
                    }

                    if (foundChild != null)
                    {
                        final int rowIndex = data.getEntries().indexOf(foundChild);
                        // Each row is counted only once, but the recursion still descends through
                        // rows that are already selected. A child that is not displayed has no row.
                        if ((rowIndex >= 0) && !selectionModel.isSelectedIndex(rowIndex))
                        {
                            ++selectedCount;
                            // Each child's row is added as a single-row interval, so the rows do
                            // not have to be next to each other.
                            selectionModel.addSelectionInterval(rowIndex, rowIndex);
                        }

                        // find all children of this child
                        selectedCount += this.selectChildrenRecursively(data, selectionModel,
                            rowIndex);
                    }
                }
            }
        }

        // The total covers newly selected rows at all depths below the starting row.
        return selectedCount;
    }
}
