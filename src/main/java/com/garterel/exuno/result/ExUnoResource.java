package com.garterel.exuno.result;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.common.ResourceIdBuilder;
import com.garterel.exuno.definition.ExUnoDefinition;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/**
 *
 * The common data object implemented by Adapters
 *
 */
public class ExUnoResource implements IResource {

    /**
     * The unique id for this Resource.
     */
    private String uniqueId;

    /**
     * The type of this Resource. Constant across Resources of the same definition.
     */
    private String type;

    /**
     * The type label of this Resource. Constant across Resources of the same definition.
     */
    private String typeLabel;

    /**
     * The name of this Resource.
     */
    private String name;

    /**
     * A mapping of metric's types to metrics.
     */
    private TreeMap<String, IMetric> metrics;

    /**
     * The events that have happened on this Resource.
     */
    private ArrayList<IResourceEvent> events;


    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     */
    public ExUnoResource(String type, String typeLabel) {
        ExUnoLogger.trace("Initializing ExUnoResource");

        // name is not checked here. The named constructors go through setName, which skips null.
        if (type == null || typeLabel == null) {
            throw new IllegalArgumentException("Constructor must include a type, typeLabel.");
        }
        this.type = type;
        this.typeLabel = typeLabel;
        metrics = new TreeMap<String, IMetric>();
        events = new ArrayList<IResourceEvent>();
        // No metrics exist yet, so this first id is built from the type alone. Constructors that
        // add metrics rebuild it.
        uniqueId = generateUniqueId();
        // The name defaults to the id. setName ignores null, so a named constructor given a null
        // name keeps this default.
        name = uniqueId;
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     */
    public ExUnoResource(String type, String typeLabel, String name) {
        this(type, typeLabel);
        setName(name);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param metric The metric to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, IMetric metric) {
        this(type, typeLabel);
        this.putMetric(metric);
        // putMetric may have rebuilt uniqueId if the metric is a key. The name, which the
        // two-argument constructor set to the old id, is reset here to follow the current one.
        name = uniqueId;
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     * @param metric The metric to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, String name, IMetric metric) {
        this(type, typeLabel, metric);
        setName(name);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param metrics The metrics to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, IMetric... metrics) {
        // Arrays.asList keeps argument order. That order decides the stored metric when two share
        // a type: the later replaces the earlier, unless the earlier is a key.
        this(type, typeLabel, Arrays.asList(metrics));
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     * @param metrics The metrics to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, String name, IMetric... metrics) {
        this(type, typeLabel, metrics);
        setName(name);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param metrics The metrics to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, Collection<? extends IMetric> metrics) {
        this(type, typeLabel);
        this.putMetrics(metrics);
        // Same reset as in the single-metric constructor: the default name has to follow the id
        // that putMetrics rebuilt.
        name = uniqueId;
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     * @param metrics The metrics to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, String name, Collection<? extends IMetric> metrics) {
        this(type, typeLabel, metrics);
        setName(name);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param events The events to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, IResourceEvent... events) {
        this(type, typeLabel, Arrays.asList(events));
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     * @param events The events to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, String name, IResourceEvent... events) {
        this(type, typeLabel, events);
        setName(name);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param events The events to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, List<? extends IResourceEvent> events) {
        // Events do not affect the id, so the default name set by the two-argument constructor
        // still matches it.
        this(type, typeLabel);
        this.putEvents(events);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     * @param events The events to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, String name, List<? extends IResourceEvent> events) {
        this(type, typeLabel, events);
        setName(name);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param metrics The metrics to put on this resource.
     * @param events The events to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, Collection<? extends IMetric> metrics,
                         Collection<? extends IResourceEvent> events) {
        // Events are appended after the metrics constructor has fixed the id and the default name,
        // and they alter neither.
        this(type, typeLabel, metrics);
        this.putEvents(events);
    }

    /**
     *
     * @param type The type of this resource.
     * @param typeLabel The type label of this resource.
     * @param name The name of the resource
     * @param metrics The metrics to put on this resource.
     * @param events The events to put on this resource.
     */
    public ExUnoResource(String type, String typeLabel, String name, Collection<? extends IMetric> metrics,
                         Collection<? extends IResourceEvent> events) {
        this(type, typeLabel, metrics, events);
        setName(name);
    }

    /**
     * Copy Constructor
     */
    public ExUnoResource(IResource resource) {
        // The name comes from the source, and uniqueId is rebuilt from the source's key metrics by
        // putMetrics below. Metrics and events are copied into new ExUnoMetric and ExUnoEvent
        // instances, not shared with the source.
        this(resource.getType(), resource.getTypeLabel(), resource.getName());
        ExUnoLogger.debug("Initializing ExUnoResource");

        Collection<IMetric> newMetrics = new ArrayList<IMetric>();
        for (IMetric metric: resource.getMetrics()) {
            newMetrics.add(new ExUnoMetric(metric));
        }
        // putMetrics is used rather than addMetrics because addMetrics refuses key metrics, and
        // the copy needs them to rebuild its id.
        putMetrics(newMetrics);

        Collection<IResourceEvent> newEvents = new ArrayList<IResourceEvent>();
        for (IResourceEvent event: resource.getEvents()) {
            newEvents.add(new ExUnoEvent(event));
        }
        putEvents(newEvents);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasMetric(IMetric metric) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Metric: " + metric);
        // Both the type and the whole metric must match, so a metric of the same type with another
        // value gives false. A null metric throws at getType.
        return metrics.containsKey(metric.getType()) && this.getMetric(metric.getType()).equals(metric);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasMetric(String metricType) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Metric type: " + metricType);

        return metrics.containsKey(metricType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public IMetric getMetric(String metricType) {
        ExUnoLogger.trace("Retrieving Metric of type '" + metricType + "' from Resource: " + this.getUniqueId());

        return metrics.get(metricType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getMetrics(Collection<String> typesToKeep) {
        ExUnoLogger.trace("Retrieving all specified Metric types from Resource: " + this.getUniqueId());

        return filterMetrics(typesToKeep, new ArrayList<String>());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getMetrics() {
        ExUnoLogger.trace("Retrieving all Metrics from Resource: " + this.getUniqueId());

        // A new list is built on each call, ordered by metric type because the map is a TreeMap.
        // Changing the list does not touch this resource, though the metric objects are shared.
        return new ArrayList<IMetric>(metrics.values());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getKeys() {
        ExUnoLogger.trace("Retrieving all Key Metrics from Resource: " + this.getUniqueId());
        ArrayList<IMetric> keys = new ArrayList<IMetric>();
        for (IMetric metric: this.getMetrics()) {
            if (metric.isKey()) {
                keys.add(metric);
            }
        }
        return keys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getNonKeys() {
        ExUnoLogger.trace("Retrieving all non-Key Metrics from Resource: " + this.getUniqueId());
        ArrayList<IMetric> nonKeys = new ArrayList<IMetric>();
        for (IMetric metric: this.getMetrics()) {
            if (!metric.isKey()) {
                nonKeys.add(metric);
            }
        }
        return nonKeys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getProperties() {
        ExUnoLogger.trace("Retrieving all Property Metrics from Resource: " + this.getUniqueId());
        ArrayList<IMetric> properties = new ArrayList<IMetric>();
        for (IMetric metric : this.getMetrics()) {
            if (metric.isProperty()) {
                properties.add(metric);
            }
        }
        return properties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getNonKeyProperties() {
        ExUnoLogger.trace("Retrieving all non-Key Property Metrics from Resource: " + this.getUniqueId());
        ArrayList<IMetric> nonKeyProperties = new ArrayList<IMetric>();
        for (IMetric metric: this.getMetrics()) {
            if (metric.isProperty() && !metric.isKey()) {
                nonKeyProperties.add(metric);
            }
        }
        return nonKeyProperties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getNonProperties() {
        ExUnoLogger.trace("Retrieving all non-Property Metrics from Resource: " + this.getUniqueId());
        ArrayList<IMetric> nonProperties = new ArrayList<IMetric>();
        for (IMetric metric: this.getMetrics()) {
            if (!metric.isProperty()) {
                nonProperties.add(metric);
            }
        }
        return nonProperties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getMetricsByTag(String metricTag) {
        ExUnoLogger.trace("Retrieving all Metrics with tag '" + metricTag + "' from Resource: " + this.getUniqueId());

        return getMetricsByTags(Arrays.asList(metricTag));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IMetric> getMetricsByTags(Collection<String> tagsToKeep) {
        ExUnoLogger.trace("Retrieving all Metrics with one or more specified tags from Resource: " + this.getUniqueId());

        return this.filterMetrics(new ArrayList<String>(), tagsToKeep);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public String getMetricStringValue(String metricType) {
        ExUnoLogger.trace("Getting String value for metric '" + metricType + "'");
        final IMetric metric = this.getMetric(metricType);

        if (metric == null) {
            ExUnoLogger.trace("Value requested from '" + metricType + "' but metric not found.");
            return null;
        }
        return metric.getStringValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public Number getMetricNumberValue(String metricType) {
        ExUnoLogger.trace("Getting Number value for metric '" + metricType + "'");
        final IMetric metric = this.getMetric(metricType);

        if (metric == null) {
            ExUnoLogger.trace("Value requested from '" + metricType + "' but metric not found.");
            return null;
        }
        return metric.getNumberValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public Boolean getMetricBooleanValue(String metricType) {
        ExUnoLogger.trace("Getting Boolean value for metric '" + metricType + "'");
        final IMetric metric = this.getMetric(metricType);

        if (metric == null) {
            ExUnoLogger.trace("Value requested from '" + metricType + "' but metric not found.");
            return null;
        }
        return metric.getBooleanValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEvents() {
        ExUnoLogger.trace("Retrieving all Events");

        // Returns the backing list itself, not a copy, so adding to or removing from it changes
        // this resource's events.
        return events;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEvents(String eventType) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Events '" + eventType + "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            // equals is called on the argument, so a null eventType throws, while events with a
            // null type simply do not match. The severity overloads below behave the same way.
            if (eventType.equals(event.getType())) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEvents(IResourceEvent.Severity severity) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for events of Severity '" + severity + "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            if (severity.equals(event.getSeverity())) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEventsOfEqualOrGreaterSeverity(IResourceEvent.Severity minimumSeverity) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for events of minimum Severity '" + minimumSeverity + "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            // An event passes when its severity equals the minimum or the minimum reports itself
            // less severe than it, so the boundary severity is included.
            if (minimumSeverity.equals(event.getSeverity()) || minimumSeverity.isLessSevere(event.getSeverity())) {
                matchingEvents.add(event);
            }

        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEventsOfEqualOrLesserSeverity(IResourceEvent.Severity maximumSeverity) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for events of maximum Severity '" + maximumSeverity+ "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            // Mirror of the minimum filter: an event passes on equal severity, or when the maximum
            // reports itself more severe than the event's severity.
            if (maximumSeverity.equals(event.getSeverity()) || maximumSeverity.isMoreSevere(event.getSeverity())) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEvents(String eventType, IResourceEvent.Severity severity) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Events '" + eventType + "' of Severity '" + severity + "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            if (eventType.equals(event.getType()) && severity.equals(event.getSeverity())) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEventsOfEqualOrGreaterSeverity(String eventType, IResourceEvent.Severity minimumSeverity) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Events '" + eventType + "' of minimumSeverity Severity '" + minimumSeverity + "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            if (eventType.equals(event.getType()) && (minimumSeverity.equals(event.getSeverity()) || minimumSeverity.isLessSevere(event.getSeverity()))) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<IResourceEvent> getEventsOfEqualOrLesserSeverity(String eventType, IResourceEvent.Severity maximumSeverity) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Events '" + eventType + "' of maximum Severity '" + maximumSeverity + "'");
        ArrayList<IResourceEvent> matchingEvents = new ArrayList<IResourceEvent>();

        for (IResourceEvent event: events) {
            if (eventType.equals(event.getType()) && (maximumSeverity.equals(event.getSeverity()) || maximumSeverity.isMoreSevere(event.getSeverity()))) {
                matchingEvents.add(event);
            }
        }
        return matchingEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasEvent(IResourceEvent resourceEvent) {
        ExUnoLogger.trace("Checking Resource '" + this.getUniqueId() + "' for Event: " + resourceEvent);
        for (IResourceEvent event: events) {
            if (event.equals(resourceEvent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasEvent(String eventType) {
        return this.getEvents(eventType).size() > 0;
    }

    @Override
    public boolean hasEvent(IResourceEvent.Severity severity) {
        return this.getEvents(severity).size() > 0;
    }

    @Override
    public boolean hasEventOfEqualOrGreaterSeverity(IResourceEvent.Severity minimumSeverity) {
        return this.getEventsOfEqualOrGreaterSeverity(minimumSeverity).size() > 0;
    }

    @Override
    public boolean hasEventOfEqualOrLesserSeverity(IResourceEvent.Severity maximumSeverity) {
        return this.getEventsOfEqualOrLesserSeverity(maximumSeverity).size() > 0;
    }

    @Override
    public boolean hasEvent(String eventType, IResourceEvent.Severity severity) {
        return this.getEvents(eventType, severity).size() > 0;
    }

    @Override
    public boolean hasEventOfEqualOrGreaterSeverity(String eventType, IResourceEvent.Severity minimumSeverity) {
        return this.getEventsOfEqualOrGreaterSeverity(eventType, minimumSeverity).size() > 0;
    }

    @Override
    public boolean hasEventOfEqualOrLesserSeverity(String eventType, IResourceEvent.Severity maximumSeverity) {
        return this.getEventsOfEqualOrLesserSeverity(eventType, maximumSeverity).size() > 0;
    }

    /**
     *
     * @param name The desired name of the resource. Ignored if null.
     */
    public void setName(String name) {
        // Null is skipped so the named constructors can pass a null name through and keep the
        // uniqueId default.
        if (name != null) {
            ExUnoLogger.debug("Setting name to '" + name + "' for Resource: " + this.getUniqueId());
            this.name = name;
        }
    }

    /**
     * Adds a non-key metric to this Resource, overwriting any non-key metric of the same type.
     *
     * Issues a warning for key metrics, which cannot be added because they would affect the unique ID.
     *
     * @param additionalMetric Metric to add to this resource.
     */
    public void addMetric(IMetric additionalMetric) {
        ExUnoLogger.debug("Adding Metric: " + additionalMetric.getType() + " => " + additionalMetric.getStringValue() + " to Resource: " + this.getUniqueId());

        // Key metrics are refused here because changing them would change uniqueId. Only the
        // constructors can set them.
        if (additionalMetric.isKey()) {
            ExUnoLogger.warn("Cannot add Key Metrics after creation of Resource.");
        } else {
            putMetric(additionalMetric);
        }
    }

    /**
     * Adds non-key metrics to this Resource, overwriting any non-key metrics of the same type.
     *
     * Issues a warning for key metrics, which cannot be added because they would affect the unique ID.
     *
     * @param additionalMetrics Metrics to add to this resource
     */
    public void addMetrics(IMetric... additionalMetrics) {
        // The HashSet drops equal metrics and loses argument order. If two metrics share a type,
        // which one is stored last is not determined. The withMetrics varargs form keeps argument
        // order instead.
        addMetrics(new HashSet(Arrays.asList(additionalMetrics)));
    }

    /**
     * Adds non-key metrics to this Resource, overwriting any non-key metrics of the same type.
     *
     * Issues a warning for key metrics, which cannot be added because they would affect the unique ID.
     *
     * @param additionalMetrics Metrics to add to this resource
     */
    public void addMetrics(Collection<? extends IMetric> additionalMetrics) {
        ExUnoLogger.debug("Adding " + additionalMetrics.size() + " Metrics to Resource: " + this.getUniqueId());

        for (IMetric metric: additionalMetrics) {
            addMetric(metric);
        }
    }

    /**
     * Adds the non-key metrics of the input Resource to this Resource, overwriting any non-key metrics of the same
     * type.
     *
     * @param resource The Resource to add metrics from.
     */
    public void addMetrics(IResource resource) {
        ExUnoLogger.debug("Adding Metrics from Resource '" + resource.getUniqueId() + "' to Resource: " + this.getUniqueId());
        // Only non-key metrics are taken from the other resource, since addMetric would refuse its
        // keys anyway.
        addMetrics(resource.getNonKeys());
    }

    /**
     * Alias for withMetrics. Adds a non-key metric to this Resource.
     *
     * @param additionalMetric Metric to add to this resource.
     * @return This resource with the additional metric.
     */
    public ExUnoResource with(IMetric additionalMetric) {
        return withMetrics(additionalMetric);
    }

    /**
     * Alias for withMetrics. Adds a non-key metric to this Resource.
     *
     * @param additionalMetric Metric to add to this resource
     * @return This resource with the additional metric.
     */
    public ExUnoResource withMetric(IMetric additionalMetric) {
        return withMetrics(additionalMetric);
    }

    /**
     * Chainable method to add non-key metrics to this Resource and return this Resource.
     *
     * @param additionalMetrics Metrics to add to this resource
     * @return This resource with the additional metrics.
     */
    public ExUnoResource withMetrics(IMetric... additionalMetrics) {
        return withMetrics(Arrays.asList(additionalMetrics));
    }

    /**
     * Chainable method to add non-key metrics to this Resource and return this Resource.
     *
     * @param additionalMetrics Metrics to add to this resource
     * @return This resource with the additional metrics.
     */
    public ExUnoResource withMetrics(Collection<? extends IMetric> additionalMetrics) {
        // Key metrics are dropped with only a warning, and this is still returned, so a chain
        // gives no sign that anything was skipped.
        addMetrics(additionalMetrics);
        return this;
    }

    /**
     * Convenience method to add a String Metric to this resource using an ExUnoDefinition.
     *
     * @param metricType The type string of the Metric, with any "#" values replaced with the desired value. Ex: "#.#"
     * @param metricValue The value of the Metric to add.
     * @exception ExUnoException The Metric could not be created from its definition.
     */
    public void withMetric(String metricType, String metricValue) throws ExUnoException {
        try {
            addMetric(ExUnoDefinition.toMetric(this.getType(), metricType, metricValue));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + metricType);
        }
    }

    /**
     * Convenience method to add a Number Metric to this resource using an ExUnoDefinition.
     *
     * @param metricType The type string of the Metric, with any "#" values replaced with the desired value. Ex: "#.#"
     * @param metricValue The value of the Metric to add.
     * @exception ExUnoException The Metric could not be created from its definition.
     */
    public void withMetric(String metricType, Number metricValue) throws ExUnoException {
        try {
            addMetric(ExUnoDefinition.toMetric(this.getType(), metricType, metricValue));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + metricType);
        }
    }

    /**
     * Convenience method to add a Boolean Metric to this resource using an ExUnoDefinition.
     *
     * @param metricType The type string of the Metric, with any "#" values replaced with the desired value. Ex: "#.#"
     * @param metricValue The value of the Metric to add.
     * @exception ExUnoException The Metric could not be created from its definition.
     */
    public void withMetric(String metricType, Boolean metricValue) throws ExUnoException {
        try {
            addMetric(ExUnoDefinition.toMetric(this.getType(), metricType, metricValue));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + metricType);
        }
    }

    /**
     * Removes a non-key metric from this resource.
     *
     * @param metricType The type of metric to remove.
     */
    public boolean removeMetric(String metricType) {
        ExUnoLogger.trace("Removing Metric '" +  metricType + "' from Resource: " + this.getUniqueId());

        // Returns false both when the type is absent and when it names a key metric. Only a
        // removed non-key metric yields true.
        IMetric metric = this.getMetric(metricType);
        if (metric == null) {
            ExUnoLogger.trace("Could not find metric '" +  metricType + "' in Resource: " + this.getUniqueId());
            return false;
        } else if (metric.isKey()) {
            ExUnoLogger.warn("Cannot remove Key Metrics. Problem occurred while processing Resource: " + this.getUniqueId());
        } else {
            metrics.remove(metricType);
            return true;
        }
        return false;
    }

    /**
     * Add an Event to the list of events for this resource.
     * @param additionalEvent Event found for this Resource.
     */
    public void addEvent(IResourceEvent additionalEvent) {
        ExUnoLogger.debug("Adding Event '" + additionalEvent.getType() + "' to Resource: " + this.getUniqueId());
        putEvent(additionalEvent);
    }

    /**
     * Add one or more Events to the list of Events for this Resource.
     * @param additionalEvents Events to add to this resource.
     *
     */
    public void addEvents(IResourceEvent... additionalEvents) {
        ExUnoLogger.debug("Adding " + additionalEvents.length + " Events to Resource: " + this.getUniqueId());
        // The HashSet drops equal events and loses argument order. equals(IResource) compares
        // events by position, so the order they end up in matters.
        addEvents(new HashSet(Arrays.asList(additionalEvents)));
    }

    /**
     * Add one or more Events to the list of Events for this Resource.
     * @param additionalEvents Events to add to this resource.
     *
     */
    public void addEvents(Collection<? extends IResourceEvent> additionalEvents) {
        ExUnoLogger.debug("Adding " + additionalEvents.size() + " Events to Resource: " + this.getUniqueId());

        for (IResourceEvent event: additionalEvents) {
            addEvent(event);
        }
    }

    /**
     * Add one or more Events to the list of Events for this Resource from an input Resource.
     * @param resource The Resource to add events from.
     *
     */
    public void addEvents(IResource resource) {
        ExUnoLogger.debug("Adding Events from Resource '" + resource.getUniqueId() + "' to Resource: " + this.getUniqueId());
        // The other resource's events are added as the same objects, not as copies as in the copy
        // constructor.
        addEvents(resource.getEvents());
    }

    /**
     * Alias for withEvents.
     * Chainable method to add an Event to this Resource and return this Resource after doing so.
     * @param additionalEvent Event to add to this resource.
     * @return This Resource, with additional Event.
     */
    public ExUnoResource with(IResourceEvent additionalEvent) {
        return withEvents(additionalEvent);
    }

    /**
     * Alias for withEvents.
     * Chainable method to add an Event to this Resource and return this Resource after doing so.
     * @param additionalEvent Event to add to this resource.
     * @return This Resource, with additional Event.
     */
    public ExUnoResource withEvent(IResourceEvent additionalEvent) {
        return withEvents(additionalEvent);
    }

    /**
     * Chainable method to add Events to this Resource and return this Resource after doing so.
     * @param additionalEvents The events to add to this resource.
     * @return This Resource, with additional Events.
     */
    public ExUnoResource withEvents(IResourceEvent... additionalEvents) {
        return withEvents(Arrays.asList(additionalEvents));
    }

    /**
     * Chainable method to add Events to this Resource and return this Resource after doing so.
     * @param additionalEvents The events to add to this resource.
     * @return This Resource, with additional Events.
     */
    public ExUnoResource withEvents(Collection<? extends IResourceEvent> additionalEvents) {
        addEvents(additionalEvents);
        return this;
    }


    /**
     * Adds an event to this Resource using an ExUnoDefinition definition and message.
     *
     * @param eventType The Event type after replacing '#' with the desired value
     * @param message  The message to display with the event
     * @throws ExUnoException The Event could not be created from its definition.
     */
    public void withEvent(String eventType, String message) throws ExUnoException {
        try {
            addEvent(ExUnoDefinition.toEvent(this.getType(), eventType, message));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + eventType);
        }
    }

    /**
     * Adds an event to this Resource using an ExUnoDefinition definition and message with an overridden severity.
     *
     * @param eventType The Event type after replacing '#' with the desired value
     * @param severity Severity to override event with
     * @param message  The message to display with the event
     * @throws ExUnoException The Event could not be created from its definition.
     */
    public void withEvent(String eventType, IResourceEvent.Severity severity, String message) throws ExUnoException {
        try {
            addEvent(ExUnoDefinition.toEvent(this.getType(), eventType, severity, message));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + eventType);
        }
    }

    /**
     * Adds an event to this Resource using an ExUnoDefinition definition, message and recommendation.
     *
     * @param eventType The Event type after replacing '#' with the desired value
     * @param message  The message to display with the event
     * @param recommendation The recommendation to display with the event
     * @throws ExUnoException The Event could not be created from its definition.
     */
    public void withEvent(String eventType, String message, String recommendation) throws ExUnoException{
        try {
            addEvent(ExUnoDefinition.toEvent(this.getType(), eventType, message, recommendation));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + eventType);
        }
    }

    /**
     * Adds an event to this Resource using an ExUnoDefinition definition, message and recommendation with an overridden severity.
     *
     * @param eventType The Event type after replacing '#' with the desired value
     * @param severity Severity to override event with
     * @param message  The message to display with the event
     * @param recommendation The recommendation to display with the event
     * @throws ExUnoException The Event could not be created from its definition.
     */
    public void withEvent(String eventType, IResourceEvent.Severity severity, String message, String recommendation) throws ExUnoException{
        try {
            addEvent(ExUnoDefinition.toEvent(this.getType(), eventType, severity, message, recommendation));
        } catch (DefinitionNotFoundException ex) {
            ExUnoLogger.error("Definition not found for Test Result of type: " + this.getType() + "." + eventType);
        }
    }


    /**
     * Sets the timestamps of all of this Resource's metrics to the current time
     */
    public void setTimestamp() {
        setTimestamp(new Date());
    }

    /**
     * Sets the timestamps of all of this Resource's metrics to the given time
     * @param timestamp The timestamp to set on the metrics.
     */
    public void setTimestamp(Date timestamp) {

        ExUnoLogger.trace("Setting Timestamps for all Metrics in Resource '" + this.getUniqueId() + "' to: " + timestamp);
        for (IMetric metric: this.getMetrics()) {

            // Each metric is replaced by an ExUnoMetric copy that carries the new timestamp; it is
            // not changed in place. Metric objects a caller already holds keep their old
            // timestamp. The loop runs over the list copy from getMetrics, so replacing map
            // entries does not disturb it.
            ExUnoMetric mutable = new ExUnoMetric(metric);
            mutable.setTimestamp(timestamp);
            // This writes straight to the map and bypasses internalPutMetric, so key metrics are
            // replaced too. uniqueId is not rebuilt, so it matches only while each copy keeps the
            // same type and string value.
            metrics.put(mutable.getType(), mutable);
        }
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return toString(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString(int spaces) {
        ExUnoLogger.trace("Stringifying Resource: " + this.getUniqueId());
        String indent = "";
        // Nested entries are indented by spaces + 4; for example, 0 here gives 4 for each metric
        // and event.
        for (int i = 0; i < spaces; i++) {
            indent += " ";
        }

        StringBuffer resourceString = new StringBuffer("");
        resourceString.append(indent + typeLabel);
        resourceString.append("\n" + indent + "  Type:          " + type);
        resourceString.append("\n" + indent + "  Name:          " + name);
        resourceString.append("\n" + indent + "  Unique ID:     " + this.getUniqueId());

        // With no key metrics a Keyless header is printed instead. The sections below are left out
        // entirely when empty.
        if (this.getKeys().size() > 0) {
            resourceString.append("\n\n" + indent + "  --- Keys ---" + metricsToString(spaces, this.getKeys()));
        } else {
            resourceString.append("\n\n" + indent + "  --- Keyless ---");
        }
        if (this.getNonKeyProperties().size() > 0) {
            resourceString.append("\n\n" + indent + "  --- Properties ---" + metricsToString(spaces, this.getNonKeyProperties()));
        }
        if (this.getNonProperties().size() > 0) {
            resourceString.append("\n\n" + indent + "  --- Metrics ---" + metricsToString(spaces, this.getNonProperties()));
        }
        if (events.size() > 0) {
            resourceString.append("\n\n" + indent + "  --- Events ---" + eventsToString(spaces));
        }
        return resourceString.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(IResource other) {
        // This overloads equals with an IResource parameter instead of overriding
        // Object.equals(Object), so hash-based collections and List.contains still compare by
        // identity. uniqueId is not compared directly, since it follows from type and key metrics.
        // A null other throws NullPointerException at this trace call.
        ExUnoLogger.trace("Comparing Resource '" + this.getUniqueId() + "' to Resource: " + other.getUniqueId());
        if (!type.equals(other.getType())) {
            ExUnoLogger.trace("Other Resource has a different type: " + other.getType());
            return false;
        }
        if (!typeLabel.equals(other.getTypeLabel())) {
            ExUnoLogger.trace("Other Resource has a different type label: " + other.getTypeLabel());
            return false;
        }
        if (!name.equals(other.getName())) {
            ExUnoLogger.trace("Other Resource has a different name: " + other.getName());
            return false;
        }
        if (this.getMetrics().size() != other.getMetrics().size()) {
            ExUnoLogger.trace("Other Resource has a different number of Metrics");
            return false;
        }

        for (IMetric metric: this.getMetrics()) {
            if (!other.hasMetric(metric.getType())) {
                ExUnoLogger.trace("Other Resource does not have Metric: " + metric.getType());
                return false;
            } else if (!metric.equals(other.getMetric(metric.getType()))) {
                ExUnoLogger.trace("Metric is different in Other Resource: " + metric.getType());
                return false;
            }
        }
        for (IMetric otherMetric: other.getMetrics()) {
            if (!this.hasMetric(otherMetric.getType())) {
                ExUnoLogger.trace("Other Resource has additional Metric: " + otherMetric.getType());
                return false;
            } else if (!otherMetric.equals(this.getMetric(otherMetric.getType()))) {
                ExUnoLogger.trace("Metric is different in Other Resource: " + otherMetric.getType());
                return false;
            }
        }

        ArrayList<IResourceEvent> otherEvents = other.getEvents();
        if (this.getEvents().size() != otherEvents.size()) {
            ExUnoLogger.trace("Other Resource has a different number of Events");
            return false;
        }
        // Events are compared by position, so the same events in a different order make the
        // resources unequal.
        for (int i = 0; i < events.size(); i++) {
            if (!events.get(i).equals(otherEvents.get(i))) {
                ExUnoLogger.trace("Other Resource has a different Event");
                return false;
            }
        }
        ExUnoLogger.trace("Resources are the same!");
        return true;
    }


    /**
     * Sort a List of Metrics lexically by typeLabel
     * @param metrics A list of Metrics
     * @return A list of Metrics sorted lexically by typeLabel
     */
    private List<IMetric> sortMetrics(List<IMetric> metrics) {

        Collections.sort(metrics,
                new Comparator<IMetric>(){
                    @Override
                    public int compare(IMetric metric1, IMetric metric2){
                        // Sorts by type label, not by type, so display order can differ from the
                        // type order of getMetrics. Collections.sort is stable, so metrics with
                        // equal labels keep their type order.
                        return metric1.getTypeLabel().compareTo(metric2.getTypeLabel());
                    }
                });

        return metrics;
    }

    /**
     * Sort a List of Events lexically by typeLabel
     * @param events A list of Events
     * @return A list of Events sorted lexically by typeLabel
     */
    private List<IResourceEvent> sortEvents(List<IResourceEvent> events) {

        Collections.sort(events,
                new Comparator<IResourceEvent>(){
                    @Override
                    public int compare(IResourceEvent event1, IResourceEvent event2) {
                        return event1.getTypeLabel().compareTo(event2.getTypeLabel());
                    }
                });

        return events;
    }

    private void putMetric(IMetric metric) {
        internalPutMetric(metric);
        if (metric.isKey()) {
            // Only a key metric triggers a rebuild of the id. The rebuild also runs when
            // internalPutMetric refused to overwrite an existing key, and then it yields the same
            // id.
            uniqueId = generateUniqueId();
        }
    }

    private void putMetrics(Collection<? extends IMetric> metrics) {
        for(IMetric metric: metrics) {
            internalPutMetric(metric);
        }
        // The id is rebuilt once after the whole batch, even if the batch held no key metric, not
        // once per metric as in putMetric.
        uniqueId = generateUniqueId();
    }

    private void internalPutMetric(IMetric metric) {
        final IMetric existingMetric = metrics.get(metric.getType());

        // A metric of a new type is always stored, key or not. This is how the constructors and
        // the copy constructor bring in key metrics that addMetric would refuse.
        if (existingMetric == null) {
            metrics.put(metric.getType(), metric);
        } else if (!existingMetric.isKey()){
            ExUnoLogger.debug("Overwriting metric " + metric.getType() + "  on resource " + this.getUniqueId() );
            metrics.put(metric.getType(), metric);
        } else {
            // An existing key metric is never replaced, not even by another key of the same type.
            // Within one batch the first key of a type wins, while a later non-key overwrites an
            // earlier non-key.
            ExUnoLogger.warn("Not overwriting key metric " + metric.getType() + "  on resource " + this.getUniqueId() );
        }
    }

    private void putEvent(IResourceEvent event) {
        events.add(event);
    }

    private void putEvents(Collection<? extends IResourceEvent> events) {
        this.events.addAll(events);
    }

    /**
     * Generator for the uniqueId of this Resource based on its type and key metrics.
     * @return A newly generated unique id for this Resource.
     */
    private String generateUniqueId() {
        ExUnoLogger.trace("Generating Unique ID for Resource");
        ResourceIdBuilder builder = new ResourceIdBuilder(this.getType());
        // getKeys walks the TreeMap in metric-type order, so key metrics reach the builder sorted
        // by type whatever order they were put in. Two resources with the same type and the same
        // key types and string values therefore get the same id.
        for (IMetric key : this.getKeys()) {
            builder.addKeyMetric(key.getType(), key.getStringValue());
        }

        final String id = builder.build();
        ExUnoLogger.trace("Generated Unique ID: " + id);

        return id;
    }

    private String metricsToString(int spaces, ArrayList<IMetric> metrics) {
        StringBuffer metricString = new StringBuffer("");
        // sortMetrics sorts in place. The lists passed here are new ones from getKeys and its
        // siblings, so the map is not reordered.
        for (IMetric metric: sortMetrics(metrics)) {
            metricString.append("\n\n" + metric.toString(spaces + 4));
        }
        return metricString.toString();
    }

    private String eventsToString(int spaces) {
        StringBuffer eventString = new StringBuffer("");
        // Sorting a copy leaves the stored event order untouched, and equals depends on that
        // order.
        for (IResourceEvent event: sortEvents(new ArrayList<IResourceEvent>(events))) {
            eventString.append("\n\n" + event.toString(spaces + 4));
        }
        return eventString.toString();
    }

    /**
     * Filter Metrics by types and tags
     * @param typesToKeep Metric types to keep
     * @param tagsToKeep Metric type tags to keep
     * @return List of Metrics which match any of the specified types or have any of the specified tags.
     */
    private ArrayList<IMetric> filterMetrics(Collection<String> typesToKeep, Collection<String> tagsToKeep) {
        ExUnoLogger.trace("Filtering Metrics by Type and Tag");
        ArrayList<IMetric> filteredMetrics = new ArrayList<IMetric>();

        // A metric that matches by type is added once, even if it also carries a matching tag.
        // Each public caller passes an empty collection for the criterion it does not use, so it
        // filters on one criterion only.
        for (IMetric metric: this.getMetrics()) {
            if (typesToKeep.contains(metric.getType())) {
                ExUnoLogger.trace("Found Metric of type: " + metric.getType());
                filteredMetrics.add(metric);
            } else if (metric.hasAnyTag(tagsToKeep)) {
                ExUnoLogger.trace("Found Metric with matching tag");
                filteredMetrics.add(metric);
            }
        }

        return filteredMetrics;
    }


}
