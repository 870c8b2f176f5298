package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.IResourceEvent;
import com.garterel.exuno.result.IResourceEvent.Severity;
import com.garterel.hpe.onboardadministrator.HpeOnboardAdministratorConnectionInfo;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.common.EventStatus;
import com.garterel.hpe.onboardadministrator.definition.resources.BladeDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.EnclosureDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.FanDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectPortDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PowerSupplyDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Utility class that is used to translate resource metric status statuses/messages into IResourceEvent
public class StatusEventCreator {
    //this list holds the metrics that have symptoms when not okay
    private static List<String> nonOKMetrics = Arrays.asList("mezzanine_card_status",
                                                             "device_failure_status",
                                                             "device_degraded_status",
                                                             "missing_device_status");

    //this map holds the metrics that contain certain strings when not okay
    private static Map<String, List<String>> containsMetrics = new HashMap<String, List<String>>() {{
        // Each type and metric pair listed here must also have a matcher list in
        // EventStatus.STRING_MATCHERS, because shouldAddContainsEvent reads that list without a
        // null check.
        put(InterconnectPortDefinition.TYPE, new ArrayList<String>() {{
            add("status");
        }});
    }};

    //dictionary object used for validating resources and their metrics.
    private static Map<String, String[]> resourceEvents = new HashMap<String, String[]>() {{
        // Only the metrics listed for a type are ever checked, so a metric left off this table
        // never produces an event, even when its value is not OK.
        put(BladeDefinition.TYPE,                new String[]{"health", "power_status", "processor_health", "internal_data_status", "io_configuration_status", "cooling_status", "location_status", "device_failure_status", "device_degraded_status", "vcm_configured_status", "ilo_network_status", "mezzanine_card_status"});
        put(EnclosureDefinition.TYPE,            new String[]{"import_status", "overall_status", "comm_status", "operational_status", "oa_status"});
        put(FanDefinition.TYPE,                  new String[]{"status", "internal_data_status", "location_status", "device_failure_status", "device_degraded_status", "missing_device_status"});
        put(InterconnectDefinition.TYPE,         new String[]{"status", "comm_status", "oa_status"});
        put(InterconnectPortDefinition.TYPE,     new String[]{"status", "pid_led_state"});
        put(PowerSupplyDefinition.TYPE,          new String[]{"status", "ac_input_status", "internal_data_status", "device_failure_status", "power_cord_status"});
    }};

    /**
     * Takes an ICollectionResult and creates IResourceEvents for its IResources.
     * @param collectionResult an ICollectionResult with IResources that have metrics to be checked on.
     */
    public static void addStatusEvents(ICollectionResult collectionResult) {
        // HashMap iteration order is unspecified, so resource types are processed in no fixed
        // order; each type is handled on its own.
        Iterator<Map.Entry<String, String[]>> iterator = resourceEvents.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String[]> entry = iterator.next();
            String resourceType = entry.getKey();
            String[] eventMetricTypes = entry.getValue();

            // getStatusEvents returns the object it was given and adds events to its resources in
            // place, so this reassignment never changes which result is updated.
            collectionResult = getStatusEvents(collectionResult, resourceType, eventMetricTypes);
        }
    }

    /**
     * Takes an ICollectionResult and creates IResourceEvents for its IResources when criteria are met.
     */
    private static ICollectionResult getStatusEvents(ICollectionResult collectionResult, String resourceType, String[] metricTypes) {
        for(IResource resource : collectionResult.getResourcesOfType(resourceType)) {
            for(String metricName : metricTypes) {
                // A metric missing from a resource is skipped rather than treated as not OK.
                if(resource.hasMetric(metricName)) {
                    String metricValue = resource.getMetricStringValue(metricName);

                    // The comparison ignores case, so "OK", "Ok" and "ok" all produce no event.
                    if(!metricValue.toLowerCase().equals("ok")) {
                        boolean isNonOkMetric = isNonOKMetric(metricName);
                        boolean isContainsMetric = isContainsMetric(resourceType, metricName);
                        // Both branches continue, so a contains metric never reaches the status or
                        // custom event paths, even when no event is added.
                        if (isContainsMetric) {
                            if (shouldAddContainsEvent(resource, metricName)) {
                                addContainsEventToResource((ExUnoResource) resource, metricName);
                                continue;
                            } else {
                                continue;
                            }
                        }

                        // Non-OK metrics skip the EventStatus lookup and always get a custom
                        // "_error" event. For other metrics, a value with no EventStatus mapping
                        // gives null and an "unexpected status value" event.
                        EventStatus eventStatus = (isNonOkMetric) ? null : EventStatus.getValueOf(metricValue);

                        if (eventStatus != null) {
                            addStatusEventToResource((ExUnoResource) resource, eventStatus, metricName);
                        } else {
                            addCustomStatusEventToResource((ExUnoResource) resource, metricName, metricValue, isNonOkMetric);
                        }
                    }
                }
            }
        }

        return collectionResult;
    }

    /**
     *  Adds an event if resource status contains a certain string.
     */
    private static void addContainsEventToResource(ExUnoResource resource, String metricName ) {
        //get the minimum severity the user wants events for and if our event is less severe than that, do nothing.
        if(getSeverityFromConnectionInfo().isMoreSevere(Severity.WARNING)) {
            return;
        }

        Date timestamp = new Date();
        String metricTypeLabel = resource.getMetric(metricName).getTypeLabel();
        // For example, the interconnect port metric "status" gives the event type "status_status".
        String eventType = String.format("%s_status", metricName);
        String eventTypeLabel = String.format("%s Status Event", resource.getMetric(metricName).getTypeLabel());
        String message = String.format("%s [%s] reports [%s] for status metric %s [%s].", resource.getTypeLabel(), resource.getName(), resource.getMetric(metricName).getStringValue(),  metricTypeLabel, metricName);

        //build the event
        Severity severity = Severity.WARNING;
        IResourceEvent event = new ExUnoEvent(eventType, eventTypeLabel, severity, message, timestamp);
        resource.addEvent(event);
    }

    /**
     * Adds an event for a metric if its status wasn't expected or mapped
     */
    private static void addCustomStatusEventToResource(ExUnoResource resource, String metricName, String metricValue, Boolean isNonOkMetric) {
        //get the minimum severity the user wants events for and if our event is less severe than that, do nothing.
        if(getSeverityFromConnectionInfo().isMoreSevere(Severity.WARNING)) {
            return;
        }

        //log unexpected status
        Date timestamp = new Date();
        String metricTypeLabel = resource.getMetric(metricName).getTypeLabel();
        // For example, "device_failure_status" gives "device_failure_status_error", and "health"
        // gives "health_unexpected_status_value".
        String eventType = isNonOkMetric ? String.format("%s_error", metricName) : String.format("%s_unexpected_status_value", metricName);
        String eventTypeLabel = isNonOkMetric ? String.format("%s Error", resource.getMetric(metricName).getTypeLabel()) : String.format("%s Unexpected Status Value", resource.getMetric(metricName).getTypeLabel());
        String message = isNonOkMetric ? String.format("%s [%s] has an error [%s] for status metric %s [%s].", resource.getTypeLabel(), resource.getName(), metricValue,  metricTypeLabel, metricName) : String.format("%s [%s] has an unexpected value [%s] for status metric %s [%s].", resource.getTypeLabel(), resource.getName(), metricValue,  metricTypeLabel, metricName);

        //build and add the event
        Severity severity = Severity.WARNING;
        IResourceEvent event = new ExUnoEvent(eventType, eventTypeLabel, severity, message, timestamp);
        resource.addEvent(event);
    }

    /**
     * Adds an event representing a resource metric status.
     */
    private static void addStatusEventToResource(ExUnoResource resource, EventStatus eventStatus, String metricName) {
        //get the ExUno Event severity corresponding to the status extracted.
        IResourceEvent.Severity severity = EventStatus.getEventSeverity(eventStatus);

        //get the minimum severity the user wants events for and if our event is less severe than that, do nothing.
        if(severity == null || getSeverityFromConnectionInfo().isMoreSevere(severity)) {
            return;
        }

        //attempt to build the event.
        Date timestamp = new Date();
        String metricTypeLabel = resource.getMetric(metricName).getTypeLabel();
        String eventType = getEventType(metricName, eventStatus);
        String eventTypeLabel = String.format("%s %s", resource.getMetric(metricName).getTypeLabel(), eventStatus.toString());
        String errorMessage = (isNonOKMetric(metricName)) ? "custom status" : eventStatus.toString();
        String message = String.format("%s [%s] has a %s of [%s].", resource.getTypeLabel(), resource.getName(), metricTypeLabel, errorMessage);

        //add the event.
        IResourceEvent event = new ExUnoEvent(eventType, eventTypeLabel, severity, message, timestamp);
        resource.addEvent(event);
    }

    /**
     * @return the minimum event severity defined by the user, or Severity.INFO as default.
     */
    private static Severity getSeverityFromConnectionInfo() {
        // This is read again for every event, so a bad setting logs one warning per event.
        String severity = HpeOnboardAdministratorConnectionInfo.getString(Constants.MINIMUM_EVENT_SEVERITY);
        try {
            // Matching ignores case, so "warning" is accepted. A missing setting
            // (NullPointerException) or an unknown name falls back to INFO.
            return Severity.valueOf(severity.toUpperCase());
        } catch (IllegalArgumentException | NullPointerException e){
            ExUnoLogger.warn(e.getMessage(), e);
            return Severity.INFO;
        }
    }

    /**
     * Helper function that builds an event type for an IResourceEvent given a metric name, and a status enum.
     * @param metricName the name of the metric the status belongs to.
     * @param status the EventStatus extracted from the metric's status.
     * @return The built event type string.
     */
    private static String getEventType(String metricName, EventStatus status) {
        // For example, metric "health" with a status printing as "No Power" gives
        // "health_no_power". Spaces from either part become underscores.
        return String.format("%s_%s", metricName.toLowerCase(), status.toString().toLowerCase()).replace(" ", "_");
    }

    /**
     * see if the metric name is in the non-OK metrics list.
     */
    private static boolean isNonOKMetric(String metricName){
        return nonOKMetrics.contains(metricName);
    }

    /**
     * see if the resource type and metric name are in the contains metrics map.
     */
    private static boolean isContainsMetric(String type, String metricName){
        // A type with no entry returns false before any list lookup.
        return (containsMetrics.containsKey(type) && containsMetrics.get(type).contains(metricName));
    }

    /**
     * return true if event should be added.
     */
    private static boolean shouldAddContainsEvent(IResource resource, String metricName){
        if(!resource.hasMetric(metricName)){
            return false;
        }
        // The value is lower-cased but the matchers are not, so matchers must be lower case to
        // match.
        String metricValue = resource.getMetricStringValue(metricName).toLowerCase();
        for(String matcher : EventStatus.STRING_MATCHERS.get(resource.getType()).get(metricName)){
            // Any one matching substring suppresses the event; an empty matcher list means an
            // event is always added.
            if(metricValue.contains(matcher)){
                return false;
            }
        }
        return true;
    }
}
