// Stand-in for the host framework's FileHandlerNotSupportedException.
package net.brirodor.gui.widget;

/**
 * Thrown when a file handler can't open a file.
 */
public class FileHandlerNotSupportedException extends Exception
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * creates a new <code>FileHandlerNotSupportedException</code>.
     * 
     * @param pCause why the file can't be opened
     */
    public FileHandlerNotSupportedException(final Throwable pCause)
    {
        super(pCause);
    }
}
