/*
 * Routes every request for definitions, and for the results built from them, to definitions held
 * per thread. Callers first store an ITestConnectionResultDefinition and an
 * ICollectionResultDefinition through set(). Each static method then reads the current thread's
 * holder and hands the call on unchanged. Test results come from the test-connection definition,
 * while resources, metrics, events, relationships and errors come from the collection definition.
 * Because the holders are InheritableThreadLocal, a thread started after set() sees its parent's
 * value as it was when the thread was created. unset() clears both holders for the current thread,
 * after which lookups fail until set() is called again.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.ExUnoErrorData;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoError;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;

import java.util.Collection;

/**
 * Holds only static members and cannot be instantiated, so the two holders below are its whole
 * state.
 */
public final class ExUnoDefinition {

	/**
	 * Per-thread test-connection definition; a child thread copies its parent's value when it is
	 * created, and a later set() in either thread does not change the other's value.
	 */
	private static final InheritableThreadLocal<ITestConnectionResultDefinition> TEST_CONN_DEFINITIONS 
		= new InheritableThreadLocal<ITestConnectionResultDefinition>();
	/**
	 * Per-thread collection definition, inherited the same way; it is set independently of the
	 * test-connection holder and cleared together with it only through unset().
	 */
	private static final InheritableThreadLocal<ICollectionResultDefinition> COLLECT_DEFINITIONS 
		= new InheritableThreadLocal<ICollectionResultDefinition>();
	
	private ExUnoDefinition() { }

	/**
	 * Returns the current thread's test-connection definition, or throws
	 * DefinitionNotFoundException when nothing was set for this thread or inherited from its
	 * parent.
	 */
	private static ITestConnectionResultDefinition getTestConnectionResultDefinition() throws DefinitionNotFoundException {
		if(TEST_CONN_DEFINITIONS.get() != null) {
			return TEST_CONN_DEFINITIONS.get();
		}
		throw new DefinitionNotFoundException("ExUnoDefinition may not have been initialized. " + 
			"Please use the DataProvider class for all interactions with the data collector");
	}
	
	private static ICollectionResultDefinition getCollectionResultDefinition() throws DefinitionNotFoundException {
		if(COLLECT_DEFINITIONS.get() != null) {
			return COLLECT_DEFINITIONS.get();
		}
		throw new DefinitionNotFoundException("ExUnoDefinition may not have been initialized. " + 
				"Please use the DataProvider class for all interactions with the data collector");
	}
	
	/**
	 * Overwrites whatever the current thread held; passing null acts as not set, because the
	 * getter treats a null value as missing and throws.
	 */
	public static void set(ITestConnectionResultDefinition definition) {
		TEST_CONN_DEFINITIONS.set(definition);
	}
	
	public static void set(ICollectionResultDefinition definition) {
		COLLECT_DEFINITIONS.set(definition);
	}
	
	/**
	 * Clears both definitions for the current thread only; threads that already inherited a value
	 * keep their copy.
	 */
	public static void unset() {
		ExUnoLogger.trace("Unsetting ThreadLocal Collection Definition");
		TEST_CONN_DEFINITIONS.remove();
		COLLECT_DEFINITIONS.remove();
		ExUnoLogger.trace("Unsetting ThreadLocal Collection Definition");
	}
	
	/**
	 * Fails with DefinitionNotFoundException when no test-connection definition is set; the lookup
	 * of resultType itself is done by that definition.
	 */
	public static ITestResultDefinition getTestResultDefinition(String resultType) throws DefinitionNotFoundException {
		return getTestConnectionResultDefinition().getResultDefinition(resultType);
	}
	
	/**
	 * The four toTestResult overloads differ only in what they pass to the found result
	 * definition: a pass flag, a flag with a message, a cause, or a message with a cause.
	 */
	public static ExUnoTestResult toTestResult(String resultType, boolean passed) throws DefinitionNotFoundException {
		return getTestResultDefinition(resultType).toTestResult(passed);
	}
	
	public static ExUnoTestResult toTestResult(String resultType, boolean passed, String message) throws DefinitionNotFoundException {
		return getTestResultDefinition(resultType).toTestResult(passed, message);
	}
	
	public static ExUnoTestResult toTestResult(String resultType, Throwable cause) throws DefinitionNotFoundException {
		return getTestResultDefinition(resultType).toTestResult(cause);
	}
	
	public static ExUnoTestResult toTestResult(String resultType, String message, Throwable cause) throws DefinitionNotFoundException {
		return getTestResultDefinition(resultType).toTestResult(message, cause);
	}
	
	/**
	 * This and every lookup below throw DefinitionNotFoundException when the thread has no
	 * collection definition.
	 */
	public static IResourceDefinition getResourceDefinition(String resourceType) throws DefinitionNotFoundException {
		return getCollectionResultDefinition().getResourceDefinition(resourceType);
	}
	
	public static IMetricDefinition getMetricDefinition(String resourceType, String metricType) throws DefinitionNotFoundException {
		return getCollectionResultDefinition().getMetricDefinition(resourceType, metricType);
	}

	public static IEventDefinition getEventDefinition(String resourceType, String eventType) throws DefinitionNotFoundException {
		return getCollectionResultDefinition().getEventDefinition(resourceType, eventType);
	}
	
	/**
	 * Relationship definitions are keyed by two resource types, which are passed on in the order
	 * given.
	 */
	public static IRelationshipDefinition getRelationshipDefinition(String resourceTypeOne, String resourceTypeTwo) throws DefinitionNotFoundException {
		return getCollectionResultDefinition().getRelationshipDefinition(resourceTypeOne, resourceTypeTwo);
	}
	
	public static IErrorDefinition getErrorDefinition(String errorType) throws DefinitionNotFoundException {
		return getCollectionResultDefinition().getErrorDefinition(errorType);
	}
	
	/**
	 * Makes the error reported for the data recorded for an error type, through the type's definition.
	 */
	public static ExUnoError toError(String errorType, Collection<ExUnoErrorData> errorData) throws DefinitionNotFoundException {
		return getErrorDefinition(errorType).toError(errorData);
	}
	
	/* RESOURCE TO_METHODS */
	
	public static ExUnoResource toResource(String resourceType) throws ExUnoException {
		// Like every builder below, this fails with DefinitionNotFoundException when no collection
		// definition is set, before resourceType is looked at.
		return getCollectionResultDefinition().toResource(resourceType);
	}
	
	public static ExUnoResource toResource(String resourceType, IMetric metric) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, metric);
	}
	
	/**
	 * A call with exactly one IMetric binds to the single-metric overload above, because Java
	 * considers varargs overloads only after fixed-arity ones. A call with no metrics after
	 * resourceType binds to toResource(String).
	 */
	public static ExUnoResource toResource(String resourceType, IMetric... metrics) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, metrics);
	}
	
	public static ExUnoResource toResource(String resourceType, Collection<? extends IMetric> metrics) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, metrics);
	}
	
	public static ExUnoResource toResource(String resourceType, Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, metrics, events);
	}
	
	/**
	 * The named variants mirror the unnamed ones, with name as the second argument.
	 */
	public static ExUnoResource toResource(String resourceType, String name) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, name);
	}
	
	public static ExUnoResource toResource(String resourceType, String name, IMetric metric) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, name, metric);
	}
	
	public static ExUnoResource toResource(String resourceType, String name, IMetric... metrics) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, name, metrics);
	}
	
	public static ExUnoResource toResource(String resourceType, String name, Collection<? extends IMetric> metrics) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, name, metrics);
	}
	
	public static ExUnoResource toResource(String resourceType, String name, Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events) throws ExUnoException {
		return getCollectionResultDefinition().toResource(resourceType, name, metrics, events);
	}
	
	/* METRIC TO_METHOD */
	
	public static ExUnoMetric toMetric(String resourceType, String metricType, String metricValue) throws ExUnoException {
		// The three toMetric overloads pass the value unchanged as a String, Number or Boolean;
		// which one runs is fixed at compile time by the static type of the argument.
		return getCollectionResultDefinition().toMetric(resourceType, metricType, metricValue);
	}
	
	public static ExUnoMetric toMetric(String resourceType, String metricType, Number metricValue) throws ExUnoException {
		return getCollectionResultDefinition().toMetric(resourceType, metricType, metricValue);
	}
	
	public static ExUnoMetric toMetric(String resourceType, String metricType, Boolean metricValue) throws ExUnoException {
		return getCollectionResultDefinition().toMetric(resourceType, metricType, metricValue);
	}
	
	/* EVENT TO_METHOD */
	
	public static ExUnoEvent toEvent(String resourceType, String eventType, String message) throws ExUnoException {
		// Event builders pass resourceType and eventType to the collection definition, which picks
		// the event definition; severity and recommendation, where given, are passed on alongside
		// the message.
		return getCollectionResultDefinition().toEvent(resourceType, eventType, message);
	}
	
	public static ExUnoEvent toEvent(String resourceType, String eventType, IResourceEvent.Severity severity, String message) throws ExUnoException {
		return getCollectionResultDefinition().toEvent(resourceType, eventType, severity, message);
	}
	
	public static ExUnoEvent toEvent(String resourceType, String eventType, String message, String recommendation) throws ExUnoException {
		return getCollectionResultDefinition().toEvent(resourceType, eventType, message, recommendation);
	}
	
	public static ExUnoEvent toEvent(String resourceType, String eventType, IResourceEvent.Severity severity, String message, String recommendation) throws ExUnoException {
		return getCollectionResultDefinition().toEvent(resourceType, eventType, severity, message, recommendation);
	}
	
	/* RELATIONSHIP TO_METHOD */
	
	public static ExUnoRelationship toRelationship(IResource resourceOne, IResource resourceTwo) throws ExUnoException {
		// Unlike the other builders, this takes resources rather than type names and passes them
		// on as given.
		return getCollectionResultDefinition().toRelationship(resourceOne, resourceTwo);
	}
	
}
