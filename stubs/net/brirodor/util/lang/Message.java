// Stand-in for the host framework's net.brirodor.util.lang.Message.
package net.brirodor.util.lang;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * a text from the resource bundle named after a class.
 */
public final class Message
{
    /** the class whose bundle holds the text */
    private final Class<?> mClass;

    /** the key of the text */
    private final String mKey;

    /**
     * creates a new <code>Message</code>.
     * 
     * @param pClass the class whose bundle holds the text
     * @param pKey the key of the text
     */
    public Message(final Class<?> pClass, final String pKey)
    {
        this.mClass = pClass;
        this.mKey = pKey;
    }

    /**
     * gets the text filled with the arguments by MessageFormat.
     * 
     * @param pArgs the arguments
     * @return the text
     */
    public String format(final Object... pArgs)
    {
        final String pattern = ResourceBundle.getBundle(this.mClass.getName()).getString(this.mKey);
        return MessageFormat.format(pattern, pArgs);
    }
}
