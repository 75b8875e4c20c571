// Stand-in for the host framework's DialogPropertyRegistry.
package net.brirodor.gui.widget;

import java.awt.Point;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JSplitPane;

import net.brirodor.util.Logger;

/**
 * Dialog settings kept across runs in the user's java.util.prefs, one node per class below the
 * root node "net/brirodor/gui/dialogs". The system property "net.brirodor.gui.preferences" names
 * another root node, e.g. for tests.
 */
public final class DialogPropertyRegistry
{
    /** the logger for this class */
    private static final Logger LOGGER = Logger.getLogger(DialogPropertyRegistry.class);

    /** the root node of all settings */
    private final Preferences mRoot = Preferences.userRoot().node(
        System.getProperty("net.brirodor.gui.preferences", "net/brirodor/gui/dialogs"));

    /**
     * sets the splitter's divider to its saved location.
     * 
     * @param pClass the class the setting belongs to
     * @param pKey the key of the setting
     * @param pSplitPane the splitter
     * @param pDefaultLocation the location when none was saved
     */
    public void setupSplitter(final Class<?> pClass, final String pKey,
        final JSplitPane pSplitPane, final int pDefaultLocation)
    {
        pSplitPane.setDividerLocation(this.nodeOf(pClass).getInt(pKey, pDefaultLocation));
    }

    /**
     * saves the splitter's divider location.
     * 
     * @param pClass the class the setting belongs to
     * @param pKey the key of the setting
     * @param pSplitPane the splitter
     */
    public void storeSplitter(final Class<?> pClass, final String pKey, final JSplitPane pSplitPane)
    {
        final Preferences node = this.nodeOf(pClass);
        node.putInt(pKey, pSplitPane.getDividerLocation());
        flush(node);
    }

    /**
     * gets a saved point.
     * 
     * @param pClass the class the setting belongs to
     * @param pKey the key of the setting
     * @param pDefault the point when none was saved
     * @return the saved point, or the default
     */
    public Point getPosition(final Class<?> pClass, final String pKey, final Point pDefault)
    {
        // saved as "x,y"
        final String[] xy = this.nodeOf(pClass).get(pKey, "").split(",");
        try
        {
            return new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        catch (final RuntimeException ex)
        {
            return pDefault;
        }
    }

    /**
     * saves a point.
     * 
     * @param pClass the class the setting belongs to
     * @param pKey the key of the setting
     * @param pPoint the point
     */
    public void setPosition(final Class<?> pClass, final String pKey, final Point pPoint)
    {
        final Preferences node = this.nodeOf(pClass);
        node.put(pKey, pPoint.x + "," + pPoint.y);
        flush(node);
    }

    private Preferences nodeOf(final Class<?> pClass)
    {
        // e.g. net/brirodor/plugins/filehandler/linuxacctviewer/LinuxAcctViewer
        return this.mRoot.node(pClass.getName().replace('.', '/'));
    }

    /** writes the node out now, so that the setting outlives an abrupt end of the JVM */
    private static void flush(final Preferences pNode)
    {
        try
        {
            pNode.flush();
        }
        catch (final BackingStoreException ex)
        {
            LOGGER.warn("cannot save settings: " + ex, ex);
        }
    }
}
