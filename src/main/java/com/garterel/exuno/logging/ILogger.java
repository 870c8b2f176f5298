/*
 * Defines the backend that ExUnoLogger forwards to: a plain and a throwable-taking method for each
 * level from fatal to trace, plus checks for whether error, warn and debug output is enabled.
 */
package com.garterel.exuno.logging;

public interface ILogger {
    void fatal(String s);

    void fatal(String s, Throwable throwable);

    void error(String s);

    void error(String s, Throwable throwable);

    void warn(String s);

    void warn(String s, Throwable throwable);

    void info(String s);

    void info(String s, Throwable throwable);

    void debug(String s);

    void debug(String s, Throwable throwable);

    void trace(String s);

    void trace(String s, Throwable throwable);

    boolean isErrorEnabled();

    boolean isWarnEnabled();

    boolean isDebugEnabled();
}
