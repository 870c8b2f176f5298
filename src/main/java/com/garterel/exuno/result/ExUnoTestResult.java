package com.garterel.exuno.result;

import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;

/**
 * The default implementation of a TestResult.
 * Contains the 'type' and 'label' of the test, simple 'passed'/'failed' (true/false) result, and a message describing the result.
 */
public class ExUnoTestResult implements ITestResult {

    /**
     * type and typeLabel are never null once constructed, because the constructor rejects null and
     * no setter exists, so equals and toString use them without null checks.
     */
    private String type;
    private String typeLabel;
    private boolean passed;
    /**
     * Null means no explicit message: getMessage then reports Passed or Failed, while toString
     * leaves out the Message line.
     */
    private String message;
    /**
     * Set only by the Throwable constructors; null for plain passed or failed results.
     */
    private Throwable cause;
    /**
     * Shown by toString only; equals does not compare it.
     */
    private String groupReference;


    /**
     * Constructs the TestResult with a passed/failed value and no details.
     * Provides the type, typeLabel, and passed/failed result.
     *
     * @param type      All defined TestResult must have a type.
     * @param typeLabel All defined TestResult must have a typeLabel.
     * @param passed    All TestResults must have a passed indication.
     */
    public ExUnoTestResult(String type, String typeLabel, boolean passed) {
        ExUnoLogger.trace("Initializing TestResult");

        // Only null is rejected; empty strings pass this check.
        if (type == null || typeLabel == null) {
            throw new IllegalArgumentException("Constructor must include type and typeLable.");
        }

        this.type = type;
        this.typeLabel = typeLabel;
        this.passed = passed;
    }

    /**
     * Constructs the TestResult with further details on the outcome.
     * Provides the type, typeLabel, passed/failed result, and a details message.
     *
     * @param type      All defined TestResult must have a type.
     * @param typeLabel All defined TestResult must have a typeLabel.
     * @param passed    All TestResults must have a passed indication.
     * @param message   Provides further details on the TestResult.
     */
    public ExUnoTestResult(String type, String typeLabel, boolean passed, String message) {
        this(type, typeLabel, passed);

        // A null message leaves the field null, so getMessage falls back to Passed or Failed.
        if (message != null) {
            this.message = message;
        }
    }

    /**
     * Constructs the TestResult with a failed result, and the cause of the failure.
     * Provides the type, typeLabel, and cause of the failure.
     *
     * @param type      All defined TestResult must have a type.
     * @param typeLabel All defined TestResult must have a typeLabel.
     * @param cause     The throwable cause of the failure for this TestResult.
     */
    public ExUnoTestResult(String type, String typeLabel, Throwable cause) {
        // A null cause throws NullPointerException here, before the delegated null checks run. If
        // the cause has no message, the result's message stays null and reads as Failed.
        this(type, typeLabel, cause.getMessage(), cause);
    }

    /**
     * Constructs the TestResult with a failed result, a message about the overall failed TestResult, and the cause of the failure.
     * Provides the type, typeLabel, details message, and cause of the failure.
     *
     * @param type      All defined TestResult must have a type.
     * @param typeLabel All defined TestResult must have a typeLabel.
     * @param message   Provides further details on the TestResult.
     * @param cause     The throwable cause of the failure for this TestResult.
     */
    public ExUnoTestResult(String type, String typeLabel, String message, Throwable cause) {
        // Results built with a cause are always failed; the cause stored may still be null when
        // passed in directly.
        this(type, typeLabel, false, message);

        this.cause = cause;
    }



    /**
     * Returns the 'type' represented by this TestResult. All defined TestResults have a type.
     *
     * @return The String 'type' of the TestResult.
     */
    @Override
    public String getType() {
        return type;
    }

    /**
     * Returns the 'typeLabel' represented by this TestResult. All defined TestResults have a typeLabel.
     * This is a user-friendly label, or a very detailed explanation of the type (optional to provide).
     *
     * @return The String 'typeLabel' of the TestResult.
     */
    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    /**
     * Deprecated - Use getTypeLabel
     *
     * @return The String 'typeLabel' of the TestResult.
     */
    @Deprecated
    @Override
    public String getDescription() {
        return typeLabel;
    }

    /**
     * Simple boolean to determine if the TestResult passed.
     *
     * @return Boolean - If the TestResult passed, will return true. False otherwise
     */
    @Override
    public boolean passed() {
        return passed;
    }

    /**
     * Simple boolean to determine if the TestResult failed.
     *
     * @return Boolean - If the TestResult failed, will return true. False otherwise
     */
    @Override
    public boolean failed() {
        return !passed;
    }

    /**
     * A comprehensive message describing the TestResult outcome.
     * If the message was not provided at construction, will return "Passed" or "Failed".
     *
     * @return Returns a comprehensive message about the outcome of the TestResult.
     */
    @Override
    public String getMessage() {
        if (message == null) {
            return passed ? "Passed" : "Failed";
        } else {
            return message;
        }
    }

    /**
     * Returns the throwable cause of the exception.
     * Only non-null for failed, and exception-caused TestResults.
     *
     * @return The Throwable cause (if the TestResult was a failure caused by an exception)
     */
    @Nullable
    @Override
    public Throwable getCause() {
        return cause;
    }



    /**
     * Replaces the 'message' field within this TestResult.
     *
     * @param message String message describing the outcome of this TestResult.
     * @return This TestResult, with the updated message value.
     */
    public ExUnoTestResult withMessage(String message) {
        // Mutates and returns this same instance. Passing null restores the Passed or Failed
        // fallback in getMessage.
        this.message = message;
        return this;
    }


    /**
     * Refers this TestResult to the group of connection parameters it is about.
     *
     * @param groupName the name of the group (see {@link com.garterel.exuno.definition.GroupDefinition})
     * @return This TestResult, with the reference set.
     */
    public ExUnoTestResult withReferenceToGroup(String groupName) {
        this.groupReference = groupName;
        return this;
    }

    /**
     * Converts the TestResult to it's string format.
     *
     * @return The formatted String version of the TestResult.
     */
    @Override
    public String toString() {
        return toString(0);
    }

    /**
     * Converts the TestResult to it's string format, with a given indentation.
     *
     * @param spaces The number of spaces to indent the string form of the TestResult.
     * @return The formatted String version of the TestResult.
     */
    @Override
    public String toString(int spaces) {

        // Zero or negative spaces give no indent.
        String indent = "";
        for (int i = 0; i < spaces; ++i) {
            indent += " ";
        }

        // With spaces 2, typeLabel "Ping", type "ping" and passed true, the lines are "  Ping", "
        // Type:       ping" and "    Result:     Passed". The cause is never printed.
        StringBuffer testResultString = new StringBuffer("");
        testResultString.append(indent + typeLabel);
        testResultString.append("\n" + indent + "  Type:       " + type);
        testResultString.append("\n" + indent + "  Result:     " + (passed ? "Passed" : "Failed"));
        // Reads the raw field, so the Passed or Failed fallback never appears as a Message line.
        if (message != null) { testResultString.append("\n" + indent + "  Message:    " + message); }
        if (groupReference != null) { testResultString.append("\n" + indent + "  Group:      " + groupReference); }

        return testResultString.toString();
    }


    /**
     * Overloads comparison for ITestResult only. Object.equals and hashCode are not overridden, so
     * hash-based collections still compare by identity. A null other throws NullPointerException.
     */
    @Override
    public boolean equals(ITestResult other) {
        ExUnoLogger.trace("Comparing TestResults");

        // Unless the Throwable class overrides equals, two causes match only when they are the
        // same instance. Causes with equal messages can still differ.
        if (cause == null && other.getCause() != null) {
            ExUnoLogger.trace("Other TestResult has a cause");
            return false;
        } else if (cause != null && other.getCause() == null) {
            ExUnoLogger.trace("Other TestResult does not have a cause");
            return false;
        } else if (cause != null && !cause.equals(other.getCause())) {
            ExUnoLogger.trace("Other TestResult has a different cause");
            return false;
        }

        if (passed != other.passed()) {
            ExUnoLogger.trace("Other TestResult has a different outcome: " + other.passed());
            return false;
        }

        if (!type.equals(other.getType())) {
            ExUnoLogger.trace("Other TestResult has a different type: " + other.getType());
            return false;
        }

        if (!typeLabel.equals(other.getTypeLabel())) {
            ExUnoLogger.trace("Other TestResult has a different type label: " + other.getTypeLabel());
            return false;
        }

        // Compares getMessage rather than the field. A passed result with no message therefore
        // equals one whose message is "Passed".
        if (!getMessage().equals(other.getMessage())) {
            ExUnoLogger.trace("Other TestResult has a different message: " + other.getMessage());
            return false;
        }

        ExUnoLogger.trace("TestResults are the same!");
        return true;

    }

}
