// Stand-in for the host framework's FileType.
package net.brirodor.gui.widget;

import java.io.File;

/**
 * The type of a file opened in a file handler, named by the file name's extension.
 */
public final class FileType
{
    /** the extension without the dot, empty if there is none */
    private final String mExtension;

    /**
     * creates the type of the file.
     * 
     * @param pFile the file
     */
    FileType(final File pFile)
    {
        final String name = pFile.getName();
        final int dot = name.lastIndexOf('.');
        this.mExtension = dot >= 0 ? name.substring(dot + 1) : "";
    }

    @Override
    public String toString()
    {
        return this.mExtension;
    }
}
