/*
 * Adapts the JSch logger interface to ExUnoLogger through one static instance, which CliClient
 * installs before opening each session, mapping each JSch level to the ExUno method of the same
 * name.
 */
package com.garterel.hpe.onboardadministrator.client;

import com.garterel.exuno.logging.ExUnoLogger;
import com.jcraft.jsch.Logger;

public class JschLogger implements Logger{
    private JschLogger(){}

    public static JschLogger logger = new JschLogger();

    @Override
    public boolean isEnabled(int level) {
        // Every level counts as enabled, so any filtering is left to ExUnoLogger.
        return true;
    }

    @Override
    public void log(int level, String message) {
        switch(level){
            case DEBUG:
                ExUnoLogger.debug(message);
                break;
            case INFO:
                ExUnoLogger.info(message);
                break;
            case WARN:
                ExUnoLogger.warn(message);
                break;
            case ERROR:
                ExUnoLogger.error(message);
                break;
            case FATAL:
                ExUnoLogger.fatal(message);
                break;
            // Any level not matched above is logged at info.
            default:
                ExUnoLogger.info(message);
        }
    }
}
