// Stand-in for the host framework's class net.brirodor.text.html.report.SimpleHtmlReport.
package net.brirodor.text.html.report;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.ExceptionTool;
import net.brirodor.util.Logger;
import net.brirodor.util.xml.XmlTool;

/**
 * A named report that renders a whole HTML page, or performs an action when it is an action
 * report.
 * <p>
 * All texts come from the resource bundle named after the base class handed in. The report's own
 * keys are prefixed with its name:
 * <ul>
 * <li><code>name.key</code> ... {@link #getMessage(String)}</li>
 * <li><code>key</code> ... {@link #getBaseMessage(String)}</li>
 * <li><code>name.template</code>, <code>name.template.suffix</code> ... {@link #getClassTemplate()}</li>
 * <li><code>template.key</code> ... {@link #getBaseTemplate(String)}</li>
 * </ul>
 * Templates hold placeholders like <code>${Name}</code> that {@link #replaceVariables(String)}
 * fills.
 */
public abstract class SimpleHtmlReport
  {
  private static final Logger LOG = Logger.getLogger(SimpleHtmlReport.class);

  private final Class<?> mBaseClass;
  private final String mName;
  /** variables keep their values from one rendering to the next */
  private final HashMap<String, String> mVariables = new HashMap<String, String>();
  /** loaded on first use, so a missing bundle shows in the page */
  private ResourceBundle mBundle;

  protected SimpleHtmlReport(Class<?> pBaseClass, String pName)
    {
    mBaseClass = ArgumentTool.nonNullArgument(pBaseClass, "pBaseClass");
    mName = ArgumentTool.nonNullArgument(pName, "pName");
    }

  public final String getName()
    {
    return mName;
    }

  /**
   * Whether the base template <code>Menu</code> follows the title.
   */
  public boolean isDisplayMenu()
    {
    return true;
    }

  /**
   * Whether this report performs an action instead of rendering a page.
   */
  public boolean isActionReport()
    {
    return false;
    }

  /**
   * Whether a refresh may show this report again. Action reports never may.
   */
  public boolean canBeCurrentPage()
    {
    return !isActionReport();
    }

  /**
   * Renders the whole page: title, menu (if displayed) and the report's own content. An action
   * report performs its action and returns <code>null</code>, so the shown page stays. Any
   * exception gives a page showing it.
   */
  public final String renderReport(SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
    {
    try
      {
      if (isActionReport())
        {
        performAction(pContext, pRequest);
        return null;
        }
      StringBuilder sb = new StringBuilder(4096);
      sb.append("<html><body><h2>");
      sb.append(getTitle(pContext, pRequest));
      sb.append("</h2>");
      if (isDisplayMenu())
        {
        sb.append(getBaseTemplate("Menu"));
        }
      doRenderReport(sb, pContext, pRequest);
      sb.append("</body></html>");
      return sb.toString();
      }
    catch (Exception pEx)
      {
      LOG.warn("report '" + mName + "' failed: " + pEx, pEx);
      StringBuilder sb = new StringBuilder(4096);
      sb.append("<html><body><h2>");
      sb.append(XmlTool.encode(mName));
      sb.append("</h2><code><pre><font size='-1'>");
      sb.append(XmlTool.encode(ExceptionTool.getStackTraceOf(pEx, true)));
      sb.append("</font></pre></code></body></html>");
      return sb.toString();
      }
    }

  /**
   * Gets the page title as HTML; by default the report's "title" message.
   */
  protected String getTitle(SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
    {
    return getMessage("title");
    }

  /**
   * Appends the report's content. Does nothing by default.
   */
  protected void doRenderReport(StringBuilder pBuf, SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    }

  /**
   * Performs the action of an action report. Does nothing by default.
   */
  protected void performAction(SimpleHtmlReportContext pContext, SimpleHtmlReportRequest pRequest)
      throws Exception
    {
    }

  /*
   * Texts
   */

  private String getText(String pKey)
    {
    if (mBundle == null)
      {
      mBundle = ResourceBundle.getBundle(mBaseClass.getName(), Locale.getDefault(), mBaseClass.getClassLoader());
      }
    return mBundle.getString(pKey);
    }

  /**
   * Gets one of the report's own messages, as it stands.
   */
  protected final String getMessage(String pKey)
    {
    return getText(mName + "." + pKey);
    }

  /**
   * Gets one of the report's own messages with its arguments put in through MessageFormat.
   */
  protected final String getMessage(String pKey, Object[] pArgs)
    {
    return new MessageFormat(getMessage(pKey)).format(pArgs);
    }

  /**
   * Gets a message shared by all reports of the base class.
   */
  protected final String getBaseMessage(String pKey)
    {
    return getText(pKey);
    }

  protected final String getClassTemplate()
    {
    return getText(mName + ".template");
    }

  protected final String getClassTemplate(String pSuffix)
    {
    return getText(mName + ".template." + pSuffix);
    }

  /**
   * Gets a template shared by all reports of the base class.
   */
  protected final String getBaseTemplate(String pKey)
    {
    return getText("template." + pKey);
    }

  /*
   * Variables
   */

  /**
   * Sets a variable; <code>null</code> is kept as an empty text.
   */
  protected final void setVariable(String pName, String pValue)
    {
    mVariables.put(pName, pValue == null ? "" : pValue);
    }

  /**
   * Puts the value of each set variable in place of its <code>${Name}</code> placeholder.
   * Placeholders of unset variables stay. Values are put in as they are and not searched again,
   * so a '$' or '\' in them stays too.
   */
  protected final String replaceVariables(String pTemplate)
    {
    StringBuilder sb = new StringBuilder(pTemplate.length() + 256);
    int from = 0;
    while (true)
      {
      int start = pTemplate.indexOf("${", from);
      int end = start < 0 ? -1 : pTemplate.indexOf('}', start + 2);
      if (end < 0)
        {
        sb.append(pTemplate, from, pTemplate.length());
        return sb.toString();
        }
      String value = mVariables.get(pTemplate.substring(start + 2, end));
      sb.append(pTemplate, from, start);
      sb.append(value != null ? value : pTemplate.substring(start, end + 1));
      from = end + 1;
      }
    }

  /*
   * Formatting
   */

  /**
   * Formats a count with grouping, e.g. 1234567 gives "1,234,567".
   */
  protected final String formatCount(long pCount)
    {
    return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(pCount);
    }

  /**
   * Formats part of total as percentage, e.g. 1 of 8 gives "12.50 %". A total of 0 gives
   * "0.00 %".
   */
  protected final String formatPercentage(long pPart, long pTotal)
    {
    double percentage = pTotal == 0 ? 0 : pPart * 100.0 / pTotal;
    return String.format(Locale.ROOT, "%.2f %%", percentage);
    }

  /**
   * Formats a byte count, e.g. "512 B", "1.5 KB", "1.2 MB" (1 KB = 1024 B).
   */
  protected final String formatBytes(long pBytes)
    {
    if (Math.abs(pBytes) < 1024)
      {
      return pBytes + " B";
      }
    String[] units = {"KB", "MB", "GB", "TB", "PB", "EB"};
    double value = pBytes / 1024.0;
    int unit = 0;
    while (Math.abs(value) >= 1024 && unit < units.length - 1)
      {
      value /= 1024;
      unit++;
      }
    return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }

  /**
   * Formats a duration, e.g. 1234 gives "1,234 ms".
   */
  protected final String formatMillis(long pMillis)
    {
    return formatCount(pMillis) + " ms";
    }
  }
