// Stand-in for the host framework's net.brirodor.util.xml.XmlTool.
package net.brirodor.util.xml;

/**
 * XML text encoding.
 */
public final class XmlTool
{
    private XmlTool()
    {
    }

    /**
     * encodes the XML special characters as entities.
     * 
     * @param pText the text
     * @return the encoded text
     */
    public static String encode(final String pText)
    {
        final StringBuilder sb = new StringBuilder(pText.length() + 16);
        for (int i = 0; i < pText.length(); i++)
        {
            final char c = pText.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
