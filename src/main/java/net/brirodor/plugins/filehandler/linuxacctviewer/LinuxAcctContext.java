package net.brirodor.plugins.filehandler.linuxacctviewer;

import net.brirodor.modules.linuxaccounting.LinuxAcctData;

/**
 * Context interface used for reporting of plugin.
 */
public interface LinuxAcctContext
  {
  /**
   * Gets the data of this plugin.
   * 
   * @return the {@link LinuxAcctData} of this plugin
   */
  LinuxAcctData getData();
  
  }
