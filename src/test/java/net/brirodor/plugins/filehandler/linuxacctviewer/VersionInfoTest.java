/*
 * Checks VersionInfo.main's standard output by sending System.out into a buffer while main runs,
 * then restoring it.
 */
package net.brirodor.plugins.filehandler.linuxacctviewer;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job: the VersionInfo main prints the package's vendor, version and state.
 */
public class VersionInfoTest
{
    @Test
    public void mainPrintsVendorVersionAndState()
    {
        final PrintStream saved = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before it is read below.
        System.setOut(new PrintStream(out, true));
        try
        {
            VersionInfo.main(new String[0]);
        }
        finally
        {
            // Restoring in finally keeps a throwing main from leaving later tests writing into the
            // buffer.
            System.setOut(saved);
        }
        final String text = out.toString();
        // The printed text is passed as the assertion message, so a failure shows what main wrote.
        assertTrue(text, text.contains("Alex Example (private), Exampleland"));
        assertTrue(text, text.contains("0.19.784"));
        assertTrue(text, text.contains("alpha"));
    }
}
