// Stand-in for the host framework's class net.brirodor.text.html.report.SimpleHtmlReportParameter.
package net.brirodor.text.html.report;

/**
 * One parameter of a report request. A key given without '=' has no value.
 */
public final class SimpleHtmlReportParameter
  {
  private final String mValue;

  SimpleHtmlReportParameter(String pValue)
    {
    mValue = pValue;
    }

  /**
   * Gets the decoded value, or <code>null</code> when the key had no '='.
   */
  public String getValue()
    {
    return mValue;
    }

  public boolean hasValue()
    {
    return mValue != null;
    }
  }
