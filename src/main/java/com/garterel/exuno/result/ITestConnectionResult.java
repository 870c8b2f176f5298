package com.garterel.exuno.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This interface defines methods for a TestConnectionResult.
 * The result of a test connection contains a list of results for critical tests, and a list of results for optional tests.
 *
 * For a successful test connection, all critical test results must have passed.
 * Optional test results are listed for the information they provide (they have no impact on the outcome of a test connection).
 */
public interface ITestConnectionResult extends Serializable {

    /**
     * Simple boolean to determine if the overall TestConnection passed.
     * This will only be true if ALL Critical Test results also passed
     * @return Boolean - If the overall TestConnection passed, will return true. False otherwise
     */
    boolean passed();

    /**
     * Simple boolean to determine if the overall TestConnection failed.
     * If ANY Critical Tests failed, this will be true
     * @return Boolean - If the overall TestConnection failed, will return true. False otherwise
     */
    boolean failed();

    /**
     * Determines if this test connection result contains a critical test result of a given type.
     *
     * @param resultType The result type of desired test result
     * @return True, if result contains a critical result of the given type. False otherwise.
     */
    boolean hasCriticalResult(String resultType);

    /**
     * Determines if this test connection result contains an optional test result of a given type.
     *
     * @param resultType The result type of desired test result
     * @return True, if result contains an optional result of the given type. False otherwise.
     */
    boolean hasOptionalResult(String resultType);


    /**
     * Gets the critical test result of a defined type.
     *
     * @param resultType The result type of desired test result
     * @return ITestResult if exists, null otherwise
     */
    ITestResult getCriticalResult(String resultType);

    /**
     * Gets the optional test result of a defined type.
     *
     * @param resultType The result type of desired test result
     * @return ITestResult if exists, null otherwise
     */
    ITestResult getOptionalResult(String resultType);

    /**
     * The list that contains all TestResults that must all pass to have a successful TestConnection.
     *
     * @return ArrayList of Critical TestResults
     */
    ArrayList<ITestResult> getCriticalTestResults();

    /**
     * The list that contains any optional/informational TestResults.
     * These TestResults have no impact on the overall outcome of the TestConnection.
     *
     * @return ArrayList of Optional TestResults
     */
    ArrayList<ITestResult> getOptionalTestResults();


    /**
     * Converts the ITestConnectionResult (and all TestResults, to their string format).
     *
     * @return The formatted String version of the ITestConnectionResult.
     */
    @Override
    String toString();

    /**
     * Determines if this test connection result equals another.
     * Allows for comparison beyond (overall) pass/failed.
     *
     * @param other The other ITestConnectionResult to compare against
     * @return True, if this test connection result equals the other test connection result.
     */
    public boolean equals(ITestConnectionResult other);

}
