package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.util.VersionInfoBase;

/** the canonical VersionInfo for our Package. */
public final class VersionInfo extends VersionInfoBase
{
    /** the Singleton Instance */
    public static final VersionInfo INSTANCE = new VersionInfo();

    /**
     * the main method of this singleton
     * 
     * @param pArgs the commandline Arguments
     */
    public static void main(final String[] pArgs)
    {
        // Command-line handling is delegated to the base class.
        INSTANCE.doMain(pArgs);
    }

    /** creates a new <code>VersionInfo</code> */
    private VersionInfo()
    {
        // Private so that INSTANCE remains the only instance. The three strings are passed to the
        // base class unchanged.
        super("Alex Example (private), Exampleland", //
            "0.19.784", //
            "alpha");
    }
}
