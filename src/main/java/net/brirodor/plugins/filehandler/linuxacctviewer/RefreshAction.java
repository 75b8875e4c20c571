package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.event.ActionEvent;

import net.brirodor.gui.DesktopAction;

/**
 * the refresh action.
 */
public final class RefreshAction extends DesktopAction
{
    /** serialVersionUID */
    private static final long serialVersionUID = -1229344360450587828L;

    /** the viewer to refresh */
    private final LinuxAcctViewer mEditor;

    /**
     * creates a new <code>RefreshAction</code>.
     * 
     * @param editor the <code>LinuxAcctViewer</code> to refresh
     */
    public RefreshAction(final LinuxAcctViewer editor)
    {
        super(false);

        this.mEditor = editor;
    }

    /**
     * does the action.
     * 
     * @param pEvent the triggered action event
     */
    @Override
    protected void performAction(final ActionEvent pEvent)
    {
        // Returns at once. Loading runs on its own thread, and the viewer disables this action
        // until loading finishes.
        this.mEditor.refresh();
    }
}
