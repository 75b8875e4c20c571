package net.brirodor.plugins.filehandler.linuxacctviewer;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.brirodor.gui.DesktopAction;

/**
 * Superclass for all Hierarchy-Actions
 *
 */
public abstract class HierarchyActionBase extends DesktopAction{
	
	private static final long serialVersionUID = 7100619815904183907L;
	// my table and viewer
	private final JTable mTable;
	private final LinuxAcctViewer mViewer;
	
	/**
	 * Constructor
	 *
	 * @param pTable the JTable to associate with
	 * @param pViewer the LinuxAcctViewer to associate with
	 */
	protected HierarchyActionBase(JTable pTable, LinuxAcctViewer pViewer) {
		super(false);
		mTable = pTable;
		mViewer = pViewer;
		
		// Disabled at first
		setEnabled(false);
		
		// Let me be enabled/disabled on selection changes
		mTable.getSelectionModel()
			.addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent pe) {
							// Adjusting events are skipped, so the state updates once per finished
							// selection change rather than during a drag. The action is enabled
							// only when exactly one row is selected; zero or several rows disable
							// it.
							if(!pe.getValueIsAdjusting())
								setEnabled(mTable.getSelectedRowCount() == 1);
							}
						}
					);
	}

	// easy access to the JTable
	protected final JTable getTable() {
		return mTable;
	}

	// easy access to the LinuxAcctViewer
	protected final LinuxAcctViewer getViewer() {
		return mViewer;
	}

}
