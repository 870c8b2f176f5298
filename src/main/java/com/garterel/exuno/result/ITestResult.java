package com.garterel.exuno.result;

/**
 * This interface defines all critical methods for a TestResult.
 */
public interface ITestResult {

    /**
     * Returns the 'type' represented by this TestResult. All TestResults must have a type to define itself.
     *
     * @return The String 'type' of the TestResult.
     */
    String getType();

    /**
     * Returns the 'typeLabel' represented by this TestResult. All defined TestResults have a typeLabel.
     * This is a user-friendly label, or a very detailed explanation of the type (optional to provide).
     *
     * @return The String 'typeLabel' of the TestResult.
     */
    String getTypeLabel();

    /**
     * Deprecated - Use getTypeLabel
     *
     * @return The String 'typeLabel' of the TestResult.
     */
    @Deprecated
    String getDescription();




    /**
     * Simple boolean to determine if the TestResult passed.
     *
     * @return Boolean - If the TestResult passed, will return true. False otherwise
     */
    boolean passed();

    /**
     * Simple boolean to determine if the TestResult failed.
     *
     * @return Boolean - If the TestResult failed, will return true. False otherwise
     */
    boolean failed();


    /**
     * A comprehensive message describing the TestResult outcome.
     * If the message was not provided at construction, will return "Passed" or "Failed".
     *
     * @return Returns a comprehensive message about the outcome of the TestResult.
     */
    String getMessage();


    /**
     * Returns the throwable cause of the exception.
     * Only non-null for failed, and exception-caused TestResults.
     */
    Throwable getCause();


    /**
     * Converts the TestResult to it's string format.
     *
     * @return The formatted String version of the TestResult.
     */
    @Override
    String toString();

    /**
     * Converts the TestResult to it's string format, with a given indentation.
     *
     * @param spaces The number of spaces to indent the string form of the TestResult.
     * @return The formatted String version of the TestResult.
     */
    String toString(int spaces);


    /**
     * Determines if one TestResult equals another.
     *
     * @param other The other TestResult to compare against
     * @return True, if this TestResult equals the other TestResult.
     */
    boolean equals(ITestResult other);

}
