/*
 * Maps hardware status text to enum constants, and each constant to an event severity. getValueOf
 * normalises a status string into a constant name and looks it up, logging and returning null when
 * nothing matches. getEventSeverity reads a fixed severity table in which OK, GREEN, ON and a few
 * other states map to null. Each constant's toString gives a display label that getValueOf turns
 * back into the constant, and STRING_MATCHERS is a separate public lookup of known string values
 * per resource type and attribute.
 */
package com.garterel.hpe.onboardadministrator.common;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.IResourceEvent;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectPortDefinition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every constant overrides toString with a readable label whose spaces, slashes, commas and mixed
 * case getValueOf strips or converts, so a new constant's name must equal its label after that
 * normalisation for the label to map back.
 */
public enum EventStatus {
    OK {
        @Override
        public String toString() {
            return "OK";
        }
    },
    UNKNOWN {
        @Override
        public String toString() {
            return "Unknown";
        }
    },
    DEGRADED {
        @Override
        public String toString() {
            return "Degraded";
        }
    },
    ERROR {
        @Override
        public String toString() {
            return "Error";
        }
    },
    OTHER {
        @Override
        public String toString() {
            return "Other";
        }
    },
    NA {
        @Override
        public String toString() {
            return "N/A";
        }
    },
    ABSENT {
        @Override
        public String toString() {
            return "Absent";
        }
    },
    IO_MISMATCH_DETECTED {
        @Override
        public String toString() {
            return "I/O mismatch detected";
        }
    },
    INSUFFICIENT_FANS_FOR_ENCLOSURE_COOLING {
        @Override
        public String toString() {
            return "Insufficient fans for enclosure cooling";
        }
    },
    INCORRECT_LOCATION_FOR_PROPER_DEVICE_COOLING {
        @Override
        public String toString() {
            return "Incorrect location for proper device cooling";
        }
    },
    ILO_NETWORK_CONFIGURATION_PROBLEM {
        @Override
        public String toString() {
            return "iLO network configuration problem";
        }
    },
    CONFIGURED_FOR_VIRTUAL_CONNECT {
        @Override
        public String toString() {
            return "Configured for Virtual Connect";
        }
    },
    NOT_CONFIGURED_FOR_VIRTUAL_CONNECT {
        @Override
        public String toString() {
            return "Not Configured for Virtual Connect";
        }
    },
    ILO_NETWORK_CONFIGURATION_PROBLEM_CHECK_CONNECTIVITY_TO_ILO_DEFAULT_GATEWAY {
        @Override
        public String toString() {
            return "iLO network configuration problem, check connectivity to iLO default gateway";
        }
    },
    FAILED {
        @Override
        public String toString() {
            return "Failed";
        }
    },
    GREEN {
        @Override
        public String toString() {
            return "Green";
        }
    },
    RED {
        @Override
        public String toString() {
            return "Red";
        }
    },
    YELLOW {
        @Override
        public String toString() {
            return "Yellow";
        }
    },
    ON {
        @Override
        public String toString() {
            return "On";
        }
    },
    OFF {
        @Override
        public String toString() {
            return "Off";
        }
    },
    IMPORTED {
        @Override
        public String toString() {
            return "Imported";
        }
    },
    UNPOPULATED {
        @Override
        public String toString() {
            return "Unpopulated";
        }
    },
    CRITICAL_ERROR {
        @Override
        public String toString() {
            return "Critical Error";
        }
    },
    CUSTOM_STATUS {
        @Override
        public String toString() {
            return "Custom Status";
        }
    };

    /**
     * All 24 constants have an entry, and seven of them map to null: OK,
     * CONFIGURED_FOR_VIRTUAL_CONNECT, NA, GREEN, ON, IMPORTED and UNPOPULATED. FAILED is the only
     * FATAL entry, RED and CRITICAL_ERROR the only CRITICAL ones, and ERROR the only SERIOUS one.
     */
    private static Map<EventStatus, IResourceEvent.Severity> SEVERITY_LEVEL = new HashMap<EventStatus, IResourceEvent.Severity>() {{
        put(OK, null);
        put(CONFIGURED_FOR_VIRTUAL_CONNECT, null);
        put(UNKNOWN, IResourceEvent.Severity.INFO);
        put(NA, null);
        put(ABSENT, IResourceEvent.Severity.WARNING);
        put(OTHER, IResourceEvent.Severity.INFO);
        put(DEGRADED, IResourceEvent.Severity.WARNING);
        put(ERROR, IResourceEvent.Severity.SERIOUS);
        put(FAILED, IResourceEvent.Severity.FATAL);
        put(IO_MISMATCH_DETECTED, IResourceEvent.Severity.WARNING);
        put(INSUFFICIENT_FANS_FOR_ENCLOSURE_COOLING, IResourceEvent.Severity.WARNING);
        put(INCORRECT_LOCATION_FOR_PROPER_DEVICE_COOLING, IResourceEvent.Severity.WARNING);
        put(ILO_NETWORK_CONFIGURATION_PROBLEM, IResourceEvent.Severity.WARNING);
        put(NOT_CONFIGURED_FOR_VIRTUAL_CONNECT, IResourceEvent.Severity.INFO);
        put(ILO_NETWORK_CONFIGURATION_PROBLEM_CHECK_CONNECTIVITY_TO_ILO_DEFAULT_GATEWAY, IResourceEvent.Severity.WARNING);
        put(CRITICAL_ERROR, IResourceEvent.Severity.CRITICAL);
        put(CUSTOM_STATUS, IResourceEvent.Severity.WARNING);
        put(GREEN, null);
        put(RED, IResourceEvent.Severity.CRITICAL);
        put(YELLOW, IResourceEvent.Severity.WARNING);
        put(ON, null);
        put(OFF, IResourceEvent.Severity.INFO);
        put(IMPORTED, null);
        put(UNPOPULATED, null);
    }};

    /**
     * Nested lookup from resource type to attribute name to a set of lowercase values, holding one
     * entry: the interconnect port status attribute with active, standby and linked. HashSet
     * lookups are case-sensitive, so values match only as stored.
     */
    public static Map<String, Map<String, Set<String>>> STRING_MATCHERS = new HashMap<String, Map<String, Set<String>>>() {{
        put(InterconnectPortDefinition.TYPE, new HashMap<String, Set<String>>() {{
            put("status", new HashSet<String>(){{
                add("active");
                add("standby");
                add("linked");
            }});
        }});
    }};

    /**
     * A null value throws NullPointerException, because the first replace runs outside the try
     * block.
     */
    public static EventStatus getValueOf(final String value) {
        // Example: "I/O mismatch detected" becomes "I/O_MISMATCH_DETECTED" here, then loses the
        // slash to give IO_MISMATCH_DETECTED; "N/A" becomes NA, and the comma in the long iLO
        // gateway label is dropped after its space has become an underscore.
        String preprocessedString = value.replace(" ", "_").toUpperCase();
        preprocessedString = preprocessedString.replace("/", "");
        preprocessedString = preprocessedString.replace(".", "");
        preprocessedString = preprocessedString.replace(",", "");
        // valueOf throws IllegalArgumentException for a name with no matching constant; it is
        // caught and logged at info with the normalised string, and the method falls through to
        // return null.
        try {
            return EventStatus.valueOf(preprocessedString);
        } catch(Exception e) {
            ExUnoLogger.info(String.format("Unable to find EventStatus enum value for <%s>.,", preprocessedString), e);
        }
        return null;
    }

    /**
     * Returns null both for statuses mapped to null and for a null argument, since HashMap allows
     * a lookup with a null key.
     */
    public static IResourceEvent.Severity getEventSeverity(final EventStatus eventStatus) {
        return SEVERITY_LEVEL.get(eventStatus);
    }
}
