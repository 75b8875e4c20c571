// Stand-in for the host framework's DesktopAction.
package net.brirodor.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.brirodor.util.Logger;
import net.brirodor.util.lang.Message;

/**
 * An action whose name and help text come from the resource bundle named after its class, under
 * the keys "name" and "help".
 */
public abstract class DesktopAction extends AbstractAction
{
    /** the logger for this class */
    private static final Logger LOGGER = Logger.getLogger(DesktopAction.class);

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * creates a new <code>DesktopAction</code>, enabled.
     * 
     * @param pbDocumentAction in the host, whether the action follows the state of the open
     *        document; the stand-in has no such state, so the flag changes nothing and the action
     *        stays enabled
     */
    protected DesktopAction(final boolean pbDocumentAction)
    {
        super();

        this.putValue(NAME, new Message(this.getClass(), "name").format());
        // The status bar shows this text while the mouse is over the action's button.
        this.putValue(SHORT_DESCRIPTION, new Message(this.getClass(), "help").format());
    }

    /**
     * runs performAction; an exception from it is logged.
     * 
     * @param pEvent the triggered action event
     */
    @Override
    public final void actionPerformed(final ActionEvent pEvent)
    {
        try
        {
            this.performAction(pEvent);
        }
        catch (final Exception ex)
        {
            LOGGER.warn("action " + this.getValue(NAME) + " failed: " + ex, ex);
        }
    }

    /**
     * does the action.
     * 
     * @param pEvent the triggered action event
     * @throws Exception if the action fails
     */
    protected abstract void performAction(ActionEvent pEvent) throws Exception;
}
