// Stand-in for the host framework's FileHandlerBase.
package net.brirodor.gui.widget;

import java.awt.Component;
import java.io.File;

import javax.swing.JScrollPane;

/**
 * Base of a file handler: the host asks it for its component and hands it files.
 */
public abstract class FileHandlerBase
{
    /** the settings of the handler's dialogs */
    private final DialogPropertyRegistry mDialogSettings = new DialogPropertyRegistry();

    /** the component, built on the first request */
    private Component mComponent;

    /**
     * creates a new <code>FileHandlerBase</code>.
     * 
     * @param pbViewer in the host, whether the handler only views its files; the stand-in opens
     *        every file the same way
     */
    protected FileHandlerBase(final boolean pbViewer)
    {
        super();
    }

    /**
     * gets the component, building it on the first call.
     * 
     * @return the component, in a scroll pane if the handler needs one
     */
    public final Component getComponent()
    {
        if (this.mComponent == null)
        {
            final Component ui = this.buildUserInterface();
            this.mComponent = this.needsScrollPane() ? new JScrollPane(ui) : ui;
        }
        return this.mComponent;
    }

    /**
     * opens the file in the component, building it first if needed.
     * 
     * @param pFile the file
     * @throws FileHandlerNotSupportedException if the file can't be opened
     */
    public final void openFile(final File pFile) throws FileHandlerNotSupportedException
    {
        this.getComponent();
        this.setFileIntoControls(pFile, new FileType());
    }

    /**
     * gets whether the host puts the component into a scroll pane.
     * 
     * @return true
     */
    public boolean needsScrollPane()
    {
        return true;
    }

    /**
     * saves the settings; the base has none of its own.
     */
    public void saveSettings()
    {
        // nothing to save here
    }

    /**
     * gets the settings of the handler's dialogs.
     * 
     * @return the dialog settings
     */
    public final DialogPropertyRegistry getDialogSettings()
    {
        return this.mDialogSettings;
    }

    /**
     * builds the component; called once.
     * 
     * @return the component
     */
    protected abstract Component buildUserInterface();

    /**
     * loads the file into the component.
     * 
     * @param pFile the file
     * @param pType the file's type
     * @throws FileHandlerNotSupportedException if the file can't be loaded
     */
    protected abstract void setFileIntoControls(File pFile, FileType pType)
        throws FileHandlerNotSupportedException;
}
