// Stand-in for the host framework's FileType.
package net.brirodor.gui.widget;

/**
 * The type of a file opened in a file handler; the stand-in opens every file the same way.
 */
public final class FileType
{
    FileType()
    {
    }
}
