package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * An Action for highlighting Parent-Processes.
 *
 */
public final class HierarchyHighlightParentAction extends HierarchyActionBase {
	
	private static final long serialVersionUID = 2271524909048314884L;
	
	/**
	 * Constructor
	 *
	 * @param pTable the JTable to associate with
	 * @param pViewer the LinuxAcctViewer to associate with
	 */
	public HierarchyHighlightParentAction( JTable pTable, LinuxAcctViewer pViewer) {
		super(pTable, pViewer);
	}

	// Highlight appropriate entries
	protected final void performAction(ActionEvent pActionEvent) throws Exception {
		// The base class keeps this action disabled unless exactly one table row is selected.
		getViewer().selectParentProcess();
	}

}
