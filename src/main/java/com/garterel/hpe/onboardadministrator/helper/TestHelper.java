package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.hpe.onboardadministrator.client.CliClient;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Objects;

/**
 * TestHelper consists of utility class methods used in connection tests.
 */
public class TestHelper {

    /**
     * @param exception ExUnoException to extract friendly message from
     * @param cliClient cli connection that can provide host name
     * @return nice clean error message to log to user
     */
    public static String getNiceMessage(ExUnoException exception, CliClient cliClient) {
        Exception rootException = getRootException(exception);
        // Exact class match, so subclasses fall through to their own localized message, which may
        // be null.
        if(rootException.getClass() == UnknownHostException.class) {
            return "Unable to connect to unknown host [" + cliClient.getHost() + "].";
        } else if (rootException.getClass() == ConnectException.class) {
            return "Connection to host [" + cliClient.getHost() + "] was refused.";
        } else if (rootException.getClass() == NoRouteToHostException.class) {
            return "Unable to reach host [" + cliClient.getHost() + "]";
        }
        return rootException.getLocalizedMessage();
    }

    /**
     * @param throwable the top level exception to find the root of
     * @return root exception from possibly nested exceptions
     */
    private static Exception getRootException(Throwable throwable) {
        // Stops at the first throwable with no cause, or whose cause repeats its class and
        // message, so that duplicate is never descended into.
        if(throwable.getCause() == null || causeIsSameAsException(throwable))
            return (Exception) throwable;

        return getRootException(throwable.getCause());
    }

    private static boolean causeIsSameAsException(Throwable throwable) {
        // Objects.equals treats two null messages as equal, so a same-class cause with no message
        // counts as a duplicate.
        return throwable.getCause().getClass() == throwable.getClass() && Objects.equals(throwable.getCause().getMessage(), throwable.getMessage());
    }

}
