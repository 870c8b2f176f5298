/*
 * Contract for one collected resource: identity getters, metric lookups by type, tag, key or
 * property flag, and event queries filtered by type and by exact, minimum or maximum severity.
 */
package com.garterel.exuno.result;

import com.garterel.exuno.common.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A resource found by a collection: its identity (unique id, type, name), its metrics and its events.
 */
public interface IResource {

	String getUniqueId();

	String getType();

	String getTypeLabel();

	String getName();

	boolean hasMetric(IMetric metric);

	boolean hasMetric(String metricType);

	@Nullable IMetric getMetric(String metricType);

	/**
	 * Every list-returning method here declares ArrayList, so implementations have to return that
	 * concrete type rather than any List.
	 */
	ArrayList<IMetric> getMetrics(Collection<String> typesToKeep);

	ArrayList<IMetric> getMetrics();

	ArrayList<IMetric> getKeys();

	ArrayList<IMetric> getNonKeys();

	ArrayList<IMetric> getProperties();

	ArrayList<IMetric> getNonKeyProperties();

	ArrayList<IMetric> getNonProperties();

	ArrayList<IMetric> getMetricsByTag(String metricTag);

	ArrayList<IMetric> getMetricsByTags(Collection<String> tagsToKeep);

	@Nullable String getMetricStringValue(String metricType);

	@Nullable Number getMetricNumberValue(String metricType);

	@Nullable Boolean getMetricBooleanValue(String metricType);

	ArrayList<IResourceEvent> getEvents();

	ArrayList<IResourceEvent> getEvents(String eventType);

	ArrayList<IResourceEvent> getEvents(IResourceEvent.Severity severity);

	ArrayList<IResourceEvent> getEventsOfEqualOrGreaterSeverity(IResourceEvent.Severity minimumSeverity);

	ArrayList<IResourceEvent> getEventsOfEqualOrLesserSeverity(IResourceEvent.Severity maximumSeverity);

	ArrayList<IResourceEvent> getEvents(String eventType, IResourceEvent.Severity severity);

	ArrayList<IResourceEvent> getEventsOfEqualOrGreaterSeverity(String eventType, IResourceEvent.Severity minimumSeverity);

	ArrayList<IResourceEvent> getEventsOfEqualOrLesserSeverity(String eventType, IResourceEvent.Severity maximumSeverity);

	boolean hasEvent(IResourceEvent resourceEvent);

	boolean hasEvent(String eventType);

	boolean hasEvent(IResourceEvent.Severity severity);

	boolean hasEventOfEqualOrGreaterSeverity(IResourceEvent.Severity minimumSeverity);

	boolean hasEventOfEqualOrLesserSeverity(IResourceEvent.Severity maximumSeverity);

	boolean hasEvent(String eventType, IResourceEvent.Severity severity);

	boolean hasEventOfEqualOrGreaterSeverity(String eventType, IResourceEvent.Severity minimumSeverity);

	boolean hasEventOfEqualOrLesserSeverity(String eventType, IResourceEvent.Severity maximumSeverity);

	/**
	 * Redeclaring toString in an interface does not force implementers to override it, because
	 * Object's public toString already satisfies the declaration.
	 */
	@Override
	String toString();

	String toString(int spaces);

	/**
	 * This is an overload taking IResource, not an override of Object.equals. Hash-based
	 * collections and Objects.equals therefore never call it; it is chosen only when the
	 * compile-time argument type is IResource or a subtype.
	 */
	boolean equals(IResource other);
}
