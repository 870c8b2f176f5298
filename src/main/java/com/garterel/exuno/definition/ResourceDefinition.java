package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.common.KeyNotSpecifiedException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;
import com.garterel.exuno.result.IResourceEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the metric and event definitions of one resource type, each keyed by its own type, plus
 * free-form metadata. The TreeMaps make every getter list definitions in ascending type order, not
 * insertion order.
 */
public class ResourceDefinition implements IResourceDefinition {

  private String type;

  private String typeLabel;

  /**
   * Keyed by IMetricDefinition.getType(). With natural ordering, a null type makes the TreeMap
   * throw NullPointerException on lookup or insert.
   */
  private TreeMap<String, IMetricDefinition> metricDefinitions;

  private TreeMap<String, IEventDefinition> eventDefinitions;

  /**
   * LinkedHashMap keeps metadata in insertion order. Re-putting an existing key replaces its value
   * but keeps its original position.
   */
  private LinkedHashMap<String, String> metadata;

  /**
   * Construct a resource definition with the given type and label.
   *
   * @param type Identifying type of this {@link ResourceDefinition}.
   * @param typeLabel Human-readable label of this {@link ResourceDefinition}.
   *
   */
  public ResourceDefinition(String type, String typeLabel) {
    this.type = type;
    this.typeLabel = typeLabel;
    this.metricDefinitions = new TreeMap<>();
    this.eventDefinitions = new TreeMap<>();
    this.metadata = new LinkedHashMap<>();
  }

  /**
   * Add a metric definition to the resource definition.
   *
   */
  public ResourceDefinition with(IMetricDefinition metricDefinition) throws DuplicateEntryException {
    return withMetricDefinitions(metricDefinition);
  }

  public ResourceDefinition withMetricDefinition(IMetricDefinition metricDefinition) throws DuplicateEntryException {
    return withMetricDefinitions(metricDefinition);
  }

  public ResourceDefinition withMetricDefinitions(IMetricDefinition... metricDefinitions) throws DuplicateEntryException {
    return withMetricDefinitions(Arrays.asList(metricDefinitions));
  }

  /**
   * A null collection and null elements are skipped. A duplicate type throws, whether it repeats a
   * stored definition or one earlier in the same call. Definitions added before the duplicate in
   * that call stay added.
   */
  public ResourceDefinition withMetricDefinitions(Collection<IMetricDefinition> metricDefinitions) throws
          DuplicateEntryException {
    if (metricDefinitions != null) {
      for (IMetricDefinition metricDefinition : metricDefinitions) {
        if (metricDefinition != null) {
          if (this.metricDefinitions.containsKey(metricDefinition.getType())) {
            String message = "Duplicate metric definition with type " + metricDefinition.getType()
                    + " found in Resource Definition type " + getType();
            ExUnoLogger.error(message);
            throw new DuplicateEntryException(message);
          }
          this.metricDefinitions.put(metricDefinition.getType(), metricDefinition);
        }
      }
    }
    return this;
  }

  /**
   * Add an event definition to this resource definition.
   *
   */
  public ResourceDefinition with(IEventDefinition eventDefinition) throws DuplicateEntryException {
    return withEventDefinitions(eventDefinition);
  }

  public ResourceDefinition withEventDefinition(IEventDefinition eventDefinition) throws DuplicateEntryException {
    return withEventDefinitions(eventDefinition);
  }

  public ResourceDefinition withEventDefinitions(IEventDefinition... eventDefinitions) throws DuplicateEntryException {
    return withEventDefinitions(Arrays.asList(eventDefinitions));
  }

  /**
   * Same rules as withMetricDefinitions(Collection): nulls are skipped, and a duplicate type
   * throws after the earlier entries are kept.
   */
  public ResourceDefinition withEventDefinitions(Collection<IEventDefinition> eventDefinitions)
          throws DuplicateEntryException {
    if (eventDefinitions != null) {
      for (IEventDefinition eventDefinition : eventDefinitions) {
        if (eventDefinition != null) {
          if (this.eventDefinitions.containsKey(eventDefinition.getType())) {
            String message = "Duplicate event definition with type " + eventDefinition.getType()
                    + " found in Resource Definition type " + getType();
            ExUnoLogger.error(message);
            throw new DuplicateEntryException(message);
          }
          this.eventDefinitions.put(eventDefinition.getType(), eventDefinition);
        }
      }
    }
    return this;
  }

  /**
   * Says when resources of this type are collected.
   */
  public ResourceDefinition collectedWhen(String condition) {
    return this;
  }

  /**
   * Add an arbitrary metadata key-value to this resource definition.
   *
   */
  public ResourceDefinition withMetadata(String key, String value) {
    // A null key is ignored. A null value is stored, but hasMetadata then reports false for that
    // key.
    if (key != null) {
      this.metadata.put(key, value);
    }
    return this;
  }

  /**
   * Add arbitrary metadata key-values to this resource definition.
   */
  public ResourceDefinition withMetadata(Map<String, String> map) {
    // Existing keys are overwritten. Unlike withMetadata(String, String), keys are not checked for
    // null here.
    if (map != null) {
      this.metadata.putAll(map);
    }
    return this;
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with no metrics.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource() throws KeyNotSpecifiedException {
    // No metrics are supplied, so this succeeds only when no metric definition is marked as a key.
    assertAllKeys(new ArrayList<IMetric>());
    return new ExUnoResource(type, typeLabel);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given resource metrics.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(IMetric... metrics) throws KeyNotSpecifiedException {
    // The metrics go into a HashSet, so metrics that are equal collapse to one and their argument
    // order is lost.
    return toResource(new HashSet<IMetric>(Arrays.asList(metrics)));
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with a collection of resource metrics.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(Collection<? extends IMetric> metrics) throws
          KeyNotSpecifiedException {
    // Keys are checked before the resource is built, so no resource is ever returned with a key
    // metric missing.
    assertAllKeys(metrics);
    return new ExUnoResource(type, typeLabel, metrics);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given resource events.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(List<? extends IResourceEvent> events) throws KeyNotSpecifiedException {
    // Events cannot supply keys, so this throws whenever any key definition exists.
    assertAllKeys(new ArrayList<IMetric>());
    return new ExUnoResource(type, typeLabel, events);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given metrics and events.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events)
          throws KeyNotSpecifiedException {
    assertAllKeys(metrics);
    return new ExUnoResource(type, typeLabel, metrics, events);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given resource name and no metrics.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(String name) throws KeyNotSpecifiedException {
    assertAllKeys(new ArrayList<IMetric>());
    return new ExUnoResource(type, typeLabel, name);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given resource name and resource metrics.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(String name, IMetric... metrics) throws KeyNotSpecifiedException {
    // As with the unnamed varargs form, a HashSet drops equal metrics and their order.
    return toResource(name, new HashSet<IMetric>(Arrays.asList(metrics)));
  }

  /**
   * Convert this resource definition with a {@link ExUnoResource} with the given resource name and collection of
   * resource metrics.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing
   */
  public ExUnoResource toResource(String name, Collection<? extends IMetric> metrics) throws
          KeyNotSpecifiedException {
    assertAllKeys(metrics);
    return new ExUnoResource(type, typeLabel, name, metrics);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given resource name and resource events.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing
   */
  public ExUnoResource toResource(String name, List<? extends IResourceEvent> events)
          throws KeyNotSpecifiedException {
    assertAllKeys(new ArrayList<IMetric>());
    return new ExUnoResource(type, typeLabel, name, events);
  }

  /**
   * Convert this resource definition to a {@link ExUnoResource} with the given resource name, metrics, and events.
   *
   * @throws KeyNotSpecifiedException if a key metric is missing and null
   */
  public ExUnoResource toResource(String name, Collection<? extends IMetric> metrics, Collection<? extends IResourceEvent> events)
          throws KeyNotSpecifiedException {
    assertAllKeys(metrics);
    return new ExUnoResource(type, typeLabel, name, metrics, events);
  }

  /**
   * Convert this resource definition into a {@link ExUnoMetric}.
   *
   */
  public ExUnoMetric toMetric(String metricType, String value) throws ExUnoException {
    // An unknown metric type fails in getMetricDefinition, which logs a warning before throwing.
    return getMetricDefinition(metricType).toMetric(value);
  }

  /**
   * Convert this resource definition into a {@link ExUnoMetric}.
   *
   */
  public ExUnoMetric toMetric(String metricType, Number value) throws ExUnoException {
    return getMetricDefinition(metricType).toMetric(value);
  }

  /**
   * Convert this resource definition into a {@link ExUnoMetric}.
   *
   */
  public ExUnoMetric toMetric(String metricType, Boolean value) throws ExUnoException {
    return getMetricDefinition(metricType).toMetric(value);
  }

  /**
   * Convert this resource definition into a {@link ExUnoEvent}.
   *
   */
  public ExUnoEvent toEvent(String eventType, String message) throws ExUnoException {
    // An unknown event type fails in getEventDefinition, which logs a warning before throwing.
    return getEventDefinition(eventType).toEvent(message);
  }

  /**
   * Convert this resource definition into a {@link ExUnoEvent}.
   *
   */
  public ExUnoEvent toEvent(String eventType, IResourceEvent.Severity severity, String message) throws ExUnoException {
    return getEventDefinition(eventType).toEvent(severity, message);
  }

  /**
   * Convert this resource definition into a {@link ExUnoEvent}.
   *
   */
  public ExUnoEvent toEvent(String eventType, String message, String recommendation) throws ExUnoException {
    return getEventDefinition(eventType).toEvent(message, recommendation);
  }

  /**
   * Convert this resource definition into a {@link ExUnoEvent}.
   *
   */
  public ExUnoEvent toEvent(String eventType, IResourceEvent.Severity severity, String message, String recommendation)
          throws ExUnoException {

    return getEventDefinition(eventType).toEvent(severity, message, recommendation);
  }

  /**
   * Get the resource definition's type.
   */
  public String getType() {
    return type;
  }

  /**
   * Get the resource definition's human-readable label.
   */
  public String getTypeLabel() {
    return typeLabel;
  }

  /**
   * @see {@link ResourceDefinition#withMetadata(String, String)}
   */
  @Nullable
  @Override
  public String getMetadata(String key) {
    return metadata.get(key);
  }

  /**
   * @see {@link ResourceDefinition#withMetadata(Map)}
   */
  @Override
  public Map<String, String> getMetadataMap() {
    // Returns the live map, not a copy, so changes made by callers change this definition's
    // metadata.
    return metadata;
  }

  /**
   * @see {@link ResourceDefinition#withMetadata(String, String)}
   */
  public boolean hasMetadata(String key) {
    // Returns false both for an absent key and for a key stored with a null value.
    return metadata.get(key) != null;
  }

  /**
   * Get the metric definition from resource definition on its configured id.
   */
  public IMetricDefinition getMetricDefinition(String metricType) throws
          DefinitionNotFoundException {
    // A null metricType reaches TreeMap.get and throws NullPointerException, not
    // DefinitionNotFoundException.
    IMetricDefinition metricDefinition = metricDefinitions.get(metricType);
    if (metricDefinition == null) {
      String message = "Unable to find definition for Metric type '" + metricType
              + "' on Resource type: " + getType();
      ExUnoLogger.warn(message);
      throw new DefinitionNotFoundException(message);
    }
    return metricDefinition;
  }

  /**
   * Get the metric definitions as an array list.
   */
  public ArrayList<IMetricDefinition> getMetricDefinitions() {
    // Returns a fresh list on every call, in type order. Callers may sort or change it without
    // touching the stored definitions, and sortMetrics relies on this.
    return new ArrayList<>(metricDefinitions.values());
  }

  /**
   * Returns subset of {@link ResourceDefinition#getMetricDefinitions()} that are configured as keys.
   */
  public ArrayList<IMetricDefinition> getKeyDefinitions() {
    ArrayList<IMetricDefinition> keys = new ArrayList<>();
    for (IMetricDefinition metric : getMetricDefinitions()) {
      if (metric.isKey()) {
        keys.add(metric);
      }
    }
    return keys;
  }

  /**
   * Returns subset of {@link ResourceDefinition#getMetricDefinitions()} that are configured as not keys.
   */
  public ArrayList<IMetricDefinition> getNonKeyDefinitions() {
    ArrayList<IMetricDefinition> nonKeys = new ArrayList<>();
    for (IMetricDefinition metric : getMetricDefinitions()) {
      if (!metric.isKey()) {
        nonKeys.add(metric);
      }
    }
    return nonKeys;
  }

  /**
   * Returns subset @{link ResourceDefinition#getMetricDefinitions()} that are configured as properties.
   */
  public ArrayList<IMetricDefinition> getPropertyDefinitions() {
    ArrayList<IMetricDefinition> properties = new ArrayList<>();
    for (IMetricDefinition metric : getMetricDefinitions()) {
      if (metric.isProperty()) {
        properties.add(metric);
      }
    }
    return properties;
  }

  /**
   * Returns subset of {@link ResourceDefinition#getMetricDefinitions()} configured as non-key properties.
   */
  public ArrayList<IMetricDefinition> getNonKeyPropertyDefinitions() {
    ArrayList<IMetricDefinition> nonKeyProperties = new ArrayList<>();
    for (IMetricDefinition metric : getMetricDefinitions()) {
      // Key properties are left out because toString already lists them under Keys.
      if (metric.isProperty() && !metric.isKey()) {
        nonKeyProperties.add(metric);
      }
    }
    return nonKeyProperties;
  }

  /**
   * Returns subset of {@link ResourceDefinition#getMetricDefinitions()} that are configured as not properties.
   */
  public ArrayList<IMetricDefinition> getNonPropertyDefinitions() {
    ArrayList<IMetricDefinition> nonProperties = new ArrayList<>();
    for (IMetricDefinition metric : getMetricDefinitions()) {
      if (!metric.isProperty()) {
        nonProperties.add(metric);
      }
    }
    return nonProperties;
  }

  /**
   * Get the event definitions as an array list.
   */
  public ArrayList<IEventDefinition> getEventDefinitions() {
    return new ArrayList<>(eventDefinitions.values());
  }

  /**
   * Get the event definitions from resource definition on its configures id.
   */
  public IEventDefinition getEventDefinition(String eventType) throws DefinitionNotFoundException {
    IEventDefinition eventDefinition = eventDefinitions.get(eventType);
    if (eventDefinition == null) {
      String message = "Unable to find definition for Event type '" + eventType
              + "' on Resource type: " + getType();
      ExUnoLogger.warn(message);
      throw new DefinitionNotFoundException(message);
    }
    return eventDefinition;
  }

  @Override
  public String toString() {
    return toString(0);
  }

  @Override
  public String toString(int spaces) {
    String indent = "";
    for (int i = 0; i < spaces; i++) {
      indent += " ";
    }
    StringBuffer resourceString = new StringBuffer("");
    resourceString.append(indent + typeLabel);
    resourceString.append("\n" + indent + "  Type:          " + type);

    // With no key definitions, a Keyless header replaces the Keys section. The other sections
    // appear only when they are not empty.
    if (getKeyDefinitions().size() > 0) {
      resourceString.append("\n\n" + indent + "  --- Keys ---"
              + metricDefinitionsToString(spaces, getKeyDefinitions()));
    } else {
      resourceString.append("\n\n" + indent + "  --- Keyless ---");

    }

    if (getNonKeyPropertyDefinitions().size() > 0) {
      resourceString.append("\n\n" + indent + "  --- Properties ---"
              + metricDefinitionsToString(spaces, getNonKeyPropertyDefinitions()));
    }

    if (getNonPropertyDefinitions().size() > 0) {
      resourceString.append("\n\n" + indent + "  --- Metrics ---"
              + metricDefinitionsToString(spaces, getNonPropertyDefinitions()));
    }

    if (getEventDefinitions().size() > 0) {
      resourceString.append("\n\n" + indent + "  --- Events ---" + eventsToString(spaces));
    }
    return resourceString.toString();
  }

  /**
   * Each definition is rendered with spaces + 4. With spaces = 2, the label sits at column 2, the
   * section headers at 4 and each definition at 6.
   */
  private String metricDefinitionsToString(int spaces, List<IMetricDefinition> metricDefinitions) {
    StringBuffer keySring = new StringBuffer("");
    for (IMetricDefinition metricDefinition : sortMetrics(metricDefinitions)) {
      keySring.append("\n\n" + metricDefinition.toString(spaces + 4));
    }
    return keySring.toString();
  }

  private String eventsToString(int spaces) {
    StringBuffer eventString = new StringBuffer("");
    for (IEventDefinition event : sortEvents(getEventDefinitions())) {
      eventString.append("\n\n" + event.toString(spaces + 4));
    }
    return eventString.toString();
  }

  /**
   * Sorts the given list in place, by label rather than type, so display order can differ from the
   * type order of the getters.
   */
  private List<IMetricDefinition> sortMetrics(List<IMetricDefinition> metrics) {
    Collections.sort(metrics, new Comparator<IMetricDefinition>() {
      public int compare(IMetricDefinition metric1, IMetricDefinition metric2) {
        // A null type label on either definition throws NullPointerException here.
        return metric1.getTypeLabel().compareTo(metric2.getTypeLabel());
      }
    });
    return metrics;
  }

  private List<IEventDefinition> sortEvents(List<IEventDefinition> events) {
    Collections.sort(events, new Comparator<IEventDefinition>() {
      public int compare(IEventDefinition event1, IEventDefinition event2) {
        return event1.getTypeLabel().compareTo(event2.getTypeLabel());
      }
    });
    return events;
  }

  /**
   * Builds the message from the types of the missing keys, in type order. For example, missing
   * keys host and port give "Missing Keys: host, port".
   */
  private void assertAllKeys(Collection<? extends IMetric> metrics) throws KeyNotSpecifiedException {
    ArrayList<IMetricDefinition> missingKeys = getMissingKeys(metrics);

    if (missingKeys.size() > 0) {
      StringBuffer missingKeyTypes = new StringBuffer("Missing Keys: ");
      for (IMetricDefinition keyDefinition : missingKeys) {
        missingKeyTypes.append(keyDefinition.getType() + ", ");
      }
      // drop the trailing separator
      missingKeyTypes.delete(missingKeyTypes.lastIndexOf(", "), missingKeyTypes.length());

      throw new KeyNotSpecifiedException(missingKeyTypes.toString());
    }
  }

  /**
   * A key counts as present if any supplied metric has its type. Metrics sharing a type overwrite
   * one another in the map. The metrics collection must not be null.
   */
  private ArrayList<IMetricDefinition> getMissingKeys(Collection<? extends IMetric> metrics) {
    HashMap<String, IMetric> metricHash = new HashMap<>();
    for (IMetric metric : metrics) {
      metricHash.put(metric.getType(), metric);
    }

    ArrayList<IMetricDefinition> missingKeys = new ArrayList<>();
    for (IMetricDefinition keyDefinition : getKeyDefinitions()) {
      if (metricHash.get(keyDefinition.getType()) == null) {
        missingKeys.add(keyDefinition);
      }
    }

    return missingKeys;
  }

}
