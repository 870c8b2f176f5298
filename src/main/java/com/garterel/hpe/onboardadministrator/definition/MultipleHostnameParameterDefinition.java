/*
 * Extends hostname validation to accept a comma-separated list by checking each trimmed host with
 * the inherited single-host validation and returning the first failure with its message extended
 * to mention lists.
 */
package com.garterel.hpe.onboardadministrator.definition;

import com.garterel.exuno.definition.HostnameParameterDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;

public class MultipleHostnameParameterDefinition extends HostnameParameterDefinition {

    public MultipleHostnameParameterDefinition(final String parameterName) {
        super(parameterName);
    }

    @Override
    public ITestResult validate(final String value) {
        // Only a value containing a comma takes the list path; String.split drops trailing empty
        // pieces, so "a," checks only "a", while "a,,b" also validates an empty host.
        if(value != null && value.contains(",")) {
            String[] hosts = value.split(",");
            for(String host : hosts) {
                ITestResult individualResult = super.validate(host.trim());
                if(individualResult.failed()) {
                    ExUnoLogger.warn("Failed on Host " + host);
                    return updateFailedMessage(individualResult);
                }
            }

            // Reached only when every host passed; the passing result is built fresh from this
            // definition instead of reusing a per-host result.
            return new ExUnoTestResult(parameterName, getTestDescription(), true, getPassingMessage());

        } else {
            return updateFailedMessage(super.validate(value));
        }
    }

    /**
     * Passing results are returned unchanged; a failure is rebuilt with the same type, label and
     * passed flag, and gets the list hint only when its message contains the accepted-formats
     * text.
     */
    private ITestResult updateFailedMessage(final ITestResult individualResult) {
        if(individualResult.passed()) {
            return individualResult;
        } else {
            String message = individualResult.getMessage();
            if(message.contains("Accepted host formats")) {
                message += " or a comma separated list of hosts.";
            }
            return new ExUnoTestResult(individualResult.getType(), individualResult.getTypeLabel(),
                    individualResult.passed(), message);
        }
    }
}
