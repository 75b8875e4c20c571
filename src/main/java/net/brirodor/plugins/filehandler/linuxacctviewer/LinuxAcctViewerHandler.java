package net.brirodor.plugins.filehandler.linuxacctviewer;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import net.brirodor.gui.widget.FileHandlerBase;
import net.brirodor.gui.widget.FileHandlerNotSupportedException;
import net.brirodor.gui.widget.FileType;
import net.brirodor.util.Logger;

/**
 * Implement the FileHandler Interface.
 * 
 */
public final class LinuxAcctViewerHandler extends FileHandlerBase
{
    /** the logger for this class */
    private static final Logger LOGGER = Logger.getLogger(LinuxAcctViewerHandler.class);
    /**
     * creates a new <code>LinuxAcctViewerHandler</code>.
     */
    public LinuxAcctViewerHandler()
    {
        super(true);
    }

    /**
     * get whether this viewer handles its own scrolling. If true, the scroll-pane won't be used,
     * else the scrollpane is automatically used.
     * 
     * @return whether this handler needs a scroll-pane.
     */
    @Override
    public boolean needsScrollPane()
    {
        // The viewer supplies its own scroll panes for both the report and the table.
        return false;
    }

    /**
     * saves the settings, including those of the viewer if it was built.
     * 
     */
    @Override
    public void saveSettings()
    {
        super.saveSettings();
        // The viewer exists only after buildUserInterface, so before that only the base settings
        // are saved.
        if (this.viewer != null)
        {
            this.viewer.saveSettings(this.getDialogSettings());
        }
    }

    private LinuxAcctViewer viewer;

    /**
     * builds the viewer component.
     * 
     * @return the viewer
     * 
     */
    @Override
    protected Component buildUserInterface()
    {
        // The viewer reads the dialog settings at construction, so they must be available when the
        // UI is built.
        this.viewer = new LinuxAcctViewer(this.getDialogSettings());
        return this.viewer;
    }

    /**
     * loads the given file into the viewer.
     * 
     * @param file the file to load
     * @param type the file type
     * @throws FileHandlerNotSupportedException if the file could not be loaded
     * 
     */
    @Override
    protected void setFileIntoControls(File file, FileType type)
        throws FileHandlerNotSupportedException
    {
        try
        {
            // Requires buildUserInterface to have run. An IOException is passed on as
            // FileHandlerNotSupportedException.
            this.viewer.setFile(file);
        }
        catch (IOException ex)
        {
            LOGGER.warn("error loading file into controls: " + ex, ex);
            throw new FileHandlerNotSupportedException(ex);
        }
    }
}
