// Stand-in for the host framework's class net.brirodor.text.html.report.SimpleHtmlReportContext.
package net.brirodor.text.html.report;

/**
 * The context a report renders in. Equality and hash code are handed on to the subclass.
 */
public abstract class SimpleHtmlReportContext
  {
  protected SimpleHtmlReportContext()
    {
    super();
    }

  @Override
  public final boolean equals(Object pOther)
    {
    // isEqual gets only objects of the very same class, so it may cast without a check.
    if (pOther == this)
      {
      return true;
      }
    if (pOther == null || pOther.getClass() != getClass())
      {
      return false;
      }
    return isEqual(pOther);
    }

  @Override
  public final int hashCode()
    {
    return computeHashCode();
    }

  /**
   * Compares with another context of the same class.
   */
  protected abstract boolean isEqual(Object pOther);

  /**
   * Computes the hash code, matching {@link #isEqual(Object)}.
   */
  protected abstract int computeHashCode();
  }
