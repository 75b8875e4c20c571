// Stand-in for the host framework's class net.brirodor.text.html.report.SimpleHtmlReportRequest.
package net.brirodor.text.html.report;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * A page request of the form <code>name?key=value&amp;key=value</code>.
 */
public final class SimpleHtmlReportRequest
  {
  private final String mName;
  private final HashMap<String, SimpleHtmlReportParameter> mParameters;

  private SimpleHtmlReportRequest(String pName, HashMap<String, SimpleHtmlReportParameter> pParameters)
    {
    mName = pName;
    mParameters = pParameters;
    }

  /**
   * Parses a page request. Each value is URL-decoded as UTF-8, so "g%2B%2B" gives "g++" and
   * "a+b" gives "a b". A key without '=' has no value; of a repeated key the last one counts.
   * 
   * @return the request, or <code>null</code> for a null or blank page or a value that is not
   *         valid URL encoding
   */
  public static SimpleHtmlReportRequest parse(String pPage)
    {
    if (pPage == null || pPage.trim().length() == 0)
      {
      return null;
      }
    String page = pPage.trim();
    int queryAt = page.indexOf('?');
    String name = queryAt < 0 ? page : page.substring(0, queryAt);
    HashMap<String, SimpleHtmlReportParameter> parameters = new HashMap<String, SimpleHtmlReportParameter>();
    if (queryAt >= 0)
      {
      for (String part : page.substring(queryAt + 1).split("&"))
        {
        if (part.length() == 0)
          {
          continue;
          }
        int equalsAt = part.indexOf('=');
        try
          {
          if (equalsAt < 0)
            {
            parameters.put(part, new SimpleHtmlReportParameter(null));
            }
          else
            {
            String value = URLDecoder.decode(part.substring(equalsAt + 1), StandardCharsets.UTF_8);
            parameters.put(part.substring(0, equalsAt), new SimpleHtmlReportParameter(value));
            }
          }
        catch (IllegalArgumentException pEx)
          {
          // e.g. a '%' not followed by two hex digits
          return null;
          }
        }
      }
    return new SimpleHtmlReportRequest(name, parameters);
    }

  /**
   * Gets the report name, the part before '?'.
   */
  public String getName()
    {
    return mName;
    }

  /**
   * Gets the named parameter, or <code>null</code> when the request has none of that name.
   */
  public SimpleHtmlReportParameter getParameter(String pName)
    {
    return mParameters.get(pName);
    }

  public boolean hasParameters()
    {
    return !mParameters.isEmpty();
    }
  }
