package com.garterel.exuno.result;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.definition.ExUnoDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The default implementation class of the TestConnection result.
 * Provides a collection of TestResults for critical and optional tests.
 */
public class ExUnoTestConnectionResult implements ITestConnectionResult {

    /**
     * Results are keyed by their type, so each map holds at most one result per type. Adding
     * another result with a type already present replaces the earlier one but keeps its original
     * insertion position, which is the order used by the getters and toString.
     */
    protected LinkedHashMap<String, ITestResult> criticalTestResults;
    protected LinkedHashMap<String, ITestResult> optionalTestResults;


    /**
     * Empty Constructor
     * Initializes the TestConnectionResult Collections only
     */
    public ExUnoTestConnectionResult() {
        // Both maps are created here, so every other constructor must chain to this one before
        // adding results.
        ExUnoLogger.trace("Initializing TestConnectionResult");

        criticalTestResults = new LinkedHashMap<>();
        optionalTestResults = new LinkedHashMap<>();
    }

    /**
     * Constructor that takes a single TestResult.
     * Result will be added as a Critical Test.
     *
     * @param testResult The TestResult to be added.
     */
    public ExUnoTestConnectionResult(ITestResult testResult) {
        // A null testResult still becomes a one-element list, so it fails with a
        // NullPointerException from getType() rather than the IllegalArgumentException below.
        this(Arrays.asList(testResult));
    }

    /**
     * Constructor that takes a Collection of TestResults.
     * All results will be added as Critical Tests.
     *
     * @param testResults The Collection of TestResults to be added.
     */
    public ExUnoTestConnectionResult(Collection<? extends ITestResult> testResults) {
        this();

        ExUnoLogger.trace("Adding TestResults");

        // This check runs after this() has already built the empty maps. An empty collection is
        // accepted and gives a result with no critical tests.
        if (testResults == null) {
            throw new IllegalArgumentException("Constructor must include a Collection of TestResults.");
        }

        addCriticalResults(testResults);
    }

    /**
     * Constructor that takes 2 Collections of TestResults, one 'critical' and one 'optional'.
     *
     * @param criticalTestResults The Collection of critical TestResults to be added.
     * @param optionalTestResults The Collection of optional TestResults to be added.
     */
    public ExUnoTestConnectionResult(Collection<? extends ITestResult> criticalTestResults,
                                     Collection<? extends ITestResult> optionalTestResults) {
        // The critical collection gets the null check in the chained constructor. The optional
        // collection is iterated directly, so passing null there throws a NullPointerException.
        this(criticalTestResults);
        ExUnoLogger.trace("Adding Optional TestResults");
        addOptionalResults(optionalTestResults);
    }

    /**
     * Constructor that takes another TestConnectionResult.
     * Allows the ability to copy results from one to another.
     *
     * @param testConnectionResult The other TestConnectionResult to copy.
     */
    public ExUnoTestConnectionResult(ITestConnectionResult testConnectionResult) {
        // The results are re-inserted from the lists the getters return, keyed again by getType().
        // No new ITestResult objects are created, so both instances refer to the same result
        // objects.
        this(testConnectionResult.getCriticalTestResults(),
             testConnectionResult.getOptionalTestResults());
    }



    /**
     * Simple boolean to determine if the overall TestConnection passed.
     * This will only be true if ALL Critical Test results also passed
     *
     * @return Boolean - If the overall TestConnection passed, will return true. False otherwise
     */
    @Override
    public boolean passed(){

        // Only critical results decide the outcome; optional results are never consulted. With no
        // critical results the loop does nothing and the connection counts as passed.
        for (ITestResult testResult : criticalTestResults.values()) {
            if (!testResult.passed()) { return false; }
        }

        return true;
    }

    /**
     * This is always the exact negation of passed(), so an empty result is never failed.
     */
    @Override
    public boolean failed() {
        return !passed();
    }

    @Override
    public boolean hasCriticalResult(String type) {
        // The lookup is by exact type key, and a stored value is never null because every insert
        // puts a result object.
        return criticalTestResults.get(type) != null;
    }

    @Override
    public boolean hasOptionalResult(String type) {
        return optionalTestResults.get(type) != null;
    }

    @Override
    @Nullable
    public ITestResult getCriticalResult(String type) {
        return criticalTestResults.get(type);
    }

    @Override
    @Nullable
    public ITestResult getOptionalResult(String type) {
        return optionalTestResults.get(type);
    }

    /**
     * The list that contains all TestResults that must all pass to have a successful TestConnection.
     *
     * @return ArrayList of Critical TestResults.
     */
    @Override
    public ArrayList<ITestResult> getCriticalTestResults() {
        // This returns a fresh list in insertion order. Changing the list does not change this
        // result, but the contained ITestResult objects are shared.
        return new ArrayList<>(criticalTestResults.values());
    }

    /**
     * The list that contains any optional/informational TestResults.
     * These TestResults have no impact on the overall outcome of the TestConnection.
     *
     * @return ArrayList of Optional TestResults.
     */
    @Override
    public ArrayList<ITestResult> getOptionalTestResults() {
        return new ArrayList<>(optionalTestResults.values());
    }





    /**
     * Adds a single TestResult to the 'critical' list of the result.
     *
     * @param testResult The TestResult to be added.
     */
    public void addCriticalResult(ITestResult testResult) {
        // This replaces any critical result of the same type. The type is read from the result, so
        // a null result throws a NullPointerException.
        criticalTestResults.put(testResult.getType(), testResult);
    }

    /**
     * Adds a single TestResult; it counts like a critical one.
     *
     * @param testResult The TestResult to be added.
     */
    public void addTestResult(ITestResult testResult) {
        addCriticalResult(testResult);
    }

    /**
     * Adds a list of TestResults to the 'critical' list of the result.
     *
     * @param testResults The list of TestResults to be added.
     */
    public void addCriticalResults(Collection<? extends ITestResult> testResults) {
        // This uses the same replace-by-type rule as addCriticalResult. If two entries share a
        // type, the later one wins, and the map keeps the slot where that type was first added.
        for (ITestResult result : testResults) {
            criticalTestResults.put(result.getType(), result);
        }
    }

    /**
     * Adds a single TestResult to the 'optional' list of the result.
     *
     * @param testResult The TestResult to be added.
     */
    public void addOptionalResult(ITestResult testResult) {
        optionalTestResults.put(testResult.getType(), testResult);
    }

    /**
     * Adds a list of TestResults to the 'optional' list of the result.
     *
     * @param testResults The list of TestResults to be added.
     */
    public void addOptionalResults(Collection<? extends ITestResult> testResults) {
        for (ITestResult result : testResults) {
            optionalTestResults.put(result.getType(), result);
        }
    }




    /**
     * Adds a single TestResult by providing the required info, instead of a full result object.
     * This will be added to the 'critical' list of the result.
     *
     * @param type The TestResult 'type' to be added.
     * @param typeLabel The TestResult 'typeLabel' to be added.
     * @param passed The TestResult 'result' to be added.
     * @param message The TestResult 'message' to be added.
     */
    public void addCriticalResult(String type, String typeLabel, boolean passed, String message) {
        criticalTestResults.put(type, new ExUnoTestResult(type, typeLabel, passed, message));
    }

    /**
     * Adds a single Exception TestResult by providing the required info, instead of a full result object.
     * This will be added to the 'critical' list of the result.
     *
     * @param type The TestResult 'type' to be added.
     * @param typeLabel The TestResult 'typeLabel' to be added.
     * @param cause The TestResult 'cause' to be added.
     */
    public void addCriticalResult(String type, String typeLabel, Throwable cause) {
        criticalTestResults.put(type, new ExUnoTestResult(type, typeLabel, cause));
    }

    /**
     * Adds a single Exception TestResult by providing the required info, instead of a full result object.
     * This will be added to the 'critical' list of the result.
     *
     * @param type The TestResult 'type' to be added.
     * @param typeLabel The TestResult 'typeLabel' to be added.
     * @param message The TestResult 'message' to be added.
     * @param cause The TestResult 'cause' to be added.
     */
    public void addCriticalResult(String type, String typeLabel, String message, Throwable cause) {
        criticalTestResults.put(type, new ExUnoTestResult(type, typeLabel, message, cause));
    }

    /**
     * Adds a single TestResult by providing the required info, instead of a full result object.
     * This will be added to the 'optional' list of the result.
     *
     * @param type The TestResult 'type' to be added.
     * @param typeLabel The TestResult 'typeLabel' to be added.
     * @param passed The TestResult 'result' to be added.
     * @param message The TestResult 'message' to be added.
     */
    public void addOptionalResult(String type, String typeLabel, boolean passed, String message) {
        optionalTestResults.put(type, new ExUnoTestResult(type, typeLabel, passed, message));
    }

    /**
     * Adds a single Exception TestResult by providing the required info, instead of a full result object.
     * This will be added to the 'optional' list of the result.
     *
     * @param type The TestResult 'type' to be added.
     * @param typeLabel The TestResult 'typeLabel' to be added.
     * @param cause The TestResult 'cause' to be added.
     */
    public void addOptionalResult(String type, String typeLabel, Throwable cause) {
        optionalTestResults.put(type, new ExUnoTestResult(type, typeLabel, cause));
    }

    /**
     * Adds a single Exception TestResult by providing the required info, instead of a full result object.
     * This will be added to the 'optional' list of the result.
     *
     * @param type The TestResult 'type' to be added.
     * @param typeLabel The TestResult 'typeLabel' to be added.
     * @param message The TestResult 'message' to be added.
     * @param cause The TestResult 'cause' to be added.
     */
    public void addOptionalResult(String type, String typeLabel, String message, Throwable cause) {
        optionalTestResults.put(type, new ExUnoTestResult(type, typeLabel, message, cause));
    }



    /**
     * Adds all results (critical and optional) from another TestConnectionResult to this result.
     * If result is the same type, this will override the previous result.
     *
     * @param other The other TestConnectionResult to copy.
     */
    public void addAllResults(ITestConnectionResult other) {
        // Critical results from other go into this object's critical map and optional ones into
        // its optional map. A type already present here is replaced by the one from other.
        addCriticalResults(other.getCriticalTestResults());
        addOptionalResults(other.getOptionalTestResults());
    }



    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as a 'critical' result.
     *
     * @param resultType The defined result type to be added as a 'critical' TestResult.
     * @param passed The TestResult 'result' to be added.
     */
    public void withCriticalResult(String resultType, boolean passed) {
        // If no definition exists for resultType, the result is still recorded as critical, using
        // resultType as both type and label. This keeps it counted in passed(). The message is
        // null in this fallback.
        try {
            addCriticalResult(ExUnoDefinition.toTestResult(resultType, passed));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
            addCriticalResult(resultType, resultType, passed, null);
        }
    }

    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as a 'critical' result.
     *
     * @param resultType The defined result type to be added as a 'critical' TestResult.
     * @param passed The TestResult 'result' to be added.
     * @param message The TestResult 'message' to be added.
     */
    public void withCriticalResult(String resultType, boolean passed, String message) {
        try {
            addCriticalResult(ExUnoDefinition.toTestResult(resultType, passed, message));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
            addCriticalResult(resultType, resultType, passed, message);
        }
    }

    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as a 'critical' result.
     *
     * @param resultType The defined result type to be added as a 'critical' TestResult.
     * @param cause The TestResult 'cause' to be added.
     */
    public void withCriticalResult(String resultType, Throwable cause) {
        try {
            addCriticalResult(ExUnoDefinition.toTestResult(resultType, cause));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
            // In the fallback the label is the raw type, and the outcome comes from the Throwable
            // overload of ExUnoTestResult.
            addCriticalResult(resultType, resultType, cause);
        }
    }

    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as a 'critical' result.
     *
     * @param resultType The defined result type to be added as a 'critical' TestResult.
     * @param message The TestResult 'message' to be added.
     * @param cause The TestResult 'cause' to be added.
     */
    public void withCriticalResult(String resultType, String message, Throwable cause) {
        try {
            addCriticalResult(ExUnoDefinition.toTestResult(resultType, message, cause));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
            addCriticalResult(resultType, resultType, message, cause);
        }
    }


    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as an 'optional' result.
     *
     * @param resultType The defined result type to be added as an 'optional' TestResult.
     * @param passed The TestResult 'result' to be added.
     */
    public void withOptionalResult(String resultType, boolean passed) {
        // Unlike withCriticalResult, an unknown definition here is only logged, and no optional
        // result is added.
        try {
            addOptionalResult(ExUnoDefinition.toTestResult(resultType, passed));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
        }
    }

    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as an 'optional' result.
     *
     * @param resultType The defined result type to be added as an 'optional' TestResult.
     * @param passed The TestResult 'result' to be added.
     * @param message The TestResult 'message' to be added.
     */
    public void withOptionalResult(String resultType, boolean passed, String message) {
        try {
            addOptionalResult(ExUnoDefinition.toTestResult(resultType, passed, message));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
        }
    }

    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as an 'optional' result.
     *
     * @param resultType The defined result type to be added as an 'optional' TestResult.
     * @param cause The TestResult 'cause' to be added.
     */
    public void withOptionalResult(String resultType, Throwable cause) {
        try {
            addOptionalResult(ExUnoDefinition.toTestResult(resultType, cause));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
        }
    }

    /**
     * Use a defined TestResult by providing the required info, instead of a full result object.
     * TestResult will be added as an 'optional' result.
     *
     * @param resultType The defined result type to be added as an 'optional' TestResult.
     * @param message The TestResult 'message' to be added.
     * @param cause The TestResult 'cause' to be added.
     */
    public void withOptionalResult(String resultType, String message, Throwable cause) {
        try {
            addOptionalResult(ExUnoDefinition.toTestResult(resultType, message, cause));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error(ex.getLocalizedMessage());
        }
    }





    /**
     * Converts the TestConnectionResult (and all TestResults, to their string format).
     *
     * @return The formatted String version of the TestConnectionResult.
     */
    @Override
    public String toString(){

        ExUnoLogger.trace("Stringifying TestConnectionResult");

        StringBuffer testConnectionResultString = new StringBuffer("-------------------------------");
        testConnectionResultString.append("\n--- Test Connection Result ---");
        testConnectionResultString.append("\n------------------------------");
        // passed() is evaluated here, so the header reflects only the critical results.
        testConnectionResultString.append("\n\n  Overall Result: *** " + (passed() ? "Passed!" : "Failed!") + " ***");

        // The critical section header is always printed, even when there are no critical results.
        testConnectionResultString.append("\n\n  --- Critical Tests ---");
        for (ITestResult criticalResult : criticalTestResults.values()) {
            // The value 4 is passed to each result's own toString(int) for its layout.
            testConnectionResultString.append("\n\n" + criticalResult.toString(4));
        }

        // The optional section, including its header, appears only when at least one optional
        // result exists.
        if (getOptionalTestResults().size() > 0) {
            testConnectionResultString.append("\n\n  --- Optional Tests ---");
            for (ITestResult optionalResult : optionalTestResults.values()) {
                testConnectionResultString.append("\n\n" + optionalResult.toString(4));
            }
        }

        return testConnectionResultString.toString();
    }

    /**
     * This overloads equals with an ITestConnectionResult parameter instead of overriding
     * Object.equals(Object). Collections and any call through an Object reference still use
     * identity equality.
     */
    @Override
    public boolean equals(ITestConnectionResult other) {

        ExUnoLogger.trace("Comparing TestConnectionResults");

        ArrayList<ITestResult> otherCriticals = other.getCriticalTestResults();
        ArrayList<ITestResult> otherOptionals = other.getOptionalTestResults();

        // Comparing counts first means the loops below only need to check that every type here
        // exists in other with an equal result. Together they amount to an order-insensitive match
        // by type.
        if (criticalTestResults.size() != otherCriticals.size()) {
            ExUnoLogger.trace("Other TestConnectionResult has a different number of Critical TestResults");
            return false;
        }

        if (optionalTestResults.size() != otherOptionals.size()) {
            ExUnoLogger.trace("Other TestConnectionResult has a different number of Optional TestResults");
            return false;
        }

        for (ITestResult critical : criticalTestResults.values()) {
            // Presence is checked before the lookup, so equals() on the result is never handed a
            // missing entry.
            if (!other.hasCriticalResult(critical.getType())) {
                ExUnoLogger.trace("Other TestConnectionResult is missing a Critical TestResult");
                return false;
            }

            // The comparison is delegated to the ITestResult's own equals, called on this object's
            // result with other's result as the argument.
            if (!critical.equals(other.getCriticalResult(critical.getType()))) {
                ExUnoLogger.trace("Other TestConnectionResult has a different Critical TestResult");
                return false;
            }
        }

        for (ITestResult optional : optionalTestResults.values()) {
            if (!other.hasOptionalResult(optional.getType())) {
                ExUnoLogger.trace("Other TestConnectionResult is missing an Optional TestResult");
                return false;
            }

            if (!optional.equals(other.getOptionalResult(optional.getType()))) {
                ExUnoLogger.trace("Other TestConnectionResult has a different Critical TestResult");
                return false;
            }
        }


        ExUnoLogger.trace("TestConnectionResults are the same!");
        return true;
    }

}
