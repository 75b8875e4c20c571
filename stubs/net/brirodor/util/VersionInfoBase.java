// Stand-in for the host framework's net.brirodor.util.VersionInfoBase.
package net.brirodor.util;

/**
 * the version information of a package.
 */
public abstract class VersionInfoBase
{
    private final String mVendor;

    private final String mVersion;

    private final String mState;

    protected VersionInfoBase(final String pVendor, final String pVersion, final String pState)
    {
        this.mVendor = pVendor;
        this.mVersion = pVersion;
        this.mState = pState;
    }

    /**
     * prints vendor, version and state on standard output.
     * 
     * @param pArgs the command line arguments, not used
     */
    protected final void doMain(final String[] pArgs)
    {
        System.out.println("vendor:  " + this.mVendor);
        System.out.println("version: " + this.mVersion);
        System.out.println("state:   " + this.mState);
    }
}
