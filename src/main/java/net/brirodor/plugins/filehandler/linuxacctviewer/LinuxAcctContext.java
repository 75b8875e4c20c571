package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.modules.linuxaccounting.LinuxAcctData;
import net.brirodor.text.html.report.SimpleHtmlReportContext;

/**
 * Context interface used for reporting of plugin.
 */
public interface LinuxAcctContext extends SimpleHtmlReportContext
  {
  /**
   * Gets the data of this plugin.
   * 
   * @return the {@link LinuxAcctData} of this plugin
   */
  LinuxAcctData getData();
  
  }
