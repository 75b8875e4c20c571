// Stand-in for the host framework's HtmlTextArea.
package net.brirodor.gui.widget;

import javax.swing.JEditorPane;

/**
 * A text pane for HTML.
 */
public class HtmlTextArea extends JEditorPane
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * creates a new, empty <code>HtmlTextArea</code>.
     */
    public HtmlTextArea()
    {
        super("text/html", "");
    }
}
