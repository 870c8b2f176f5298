package com.garterel.hpe.oneview.org.slf4j;

import org.slf4j.Logger;

/**
 * <code>ILoggerFactory</code> instances are used to create
 * {@link Logger} instances.
 * <p>
 * Users generally do not need to implement or extend this interface.
 **/
public interface ILoggerFactory {

  /**
   * Return an appropriate {@link Logger} instance by name.
   * 
   * @param name the name of the Logger to return
   * @return a Logger instance
   */
  Logger getLogger(String name);
}
