package com.garterel.exuno.result;

import java.util.Date;

/**
 * This interface defines methods for getting more info about a pre-defined resource event object (within a Resource).
 */
public interface IResourceEvent {

    /**
     * Each constant carries its display text and a rank taken from the int constants below.
     * Enum.compareTo follows declaration order, where FATAL is lowest, so compare severity with
     * isMoreSevere and isLessSevere instead.
     */
    public enum Severity implements SeverityEnum {
        FATAL {
            @Override
            public String toString() {
                return "Fatal";
            }

            @Override
            public int toInt() {
                // These int fields are compile-time constants, so they are inlined here and need
                // no interface initialisation; keep them constant expressions.
                return IResourceEvent.FATAL;
            }
        },
        CRITICAL {
            @Override
            public String toString() {
                return "Critical";
            }

            @Override
            public int toInt() {
                return IResourceEvent.CRITICAL;
            }
        },
        SERIOUS {
            @Override
            public String toString() {
                return "Serious";
            }

            @Override
            public int toInt() {
                return IResourceEvent.SERIOUS;
            }
        },
        WARNING {
            @Override
            public String toString() {
                return "Warning";
            }

            @Override
            public int toInt() {
                return IResourceEvent.WARNING;
            }
        },
        INFO {
            @Override
            public String toString() {
                return "Info";
            }

            @Override
            public int toInt() {
                return IResourceEvent.INFO;
            }
        },
        DEBUG {
            @Override
            public String toString() {
                return "Debug";
            }

            @Override
            public int toInt() {
                return IResourceEvent.DEBUG;
            }
        },
        UNKNOWN {
            @Override
            public String toString() {
                return "Unknown";
            }

            @Override
            public int toInt() {
                // below every known severity
                return IResourceEvent.DEBUG - 1;
            }
        };

        @Override
        public boolean isMoreSevere(SeverityEnum other) {
            // Compares ranks; for example, SERIOUS (60) is more severe than WARNING (40). Equal
            // ranks give false from both isMoreSevere and isLessSevere.
            return this.toInt() > other.toInt();
        }

        @Override
        public boolean isLessSevere(SeverityEnum other) {
            return this.toInt() < other.toInt();
        }

        /**
         * An overload of equals, not an override: Object.equals and == still compare identity. It
         * can match another SeverityEnum implementation that has the same rank.
         */
        @Override
        public boolean equals(SeverityEnum other) {
            return this.toInt() == other.toInt();
        }
    }

    /**
     * Lets other severity types be ranked against Severity through toInt.
     */
    public interface SeverityEnum {
        int toInt();

        boolean isMoreSevere(SeverityEnum other);

        boolean isLessSevere(SeverityEnum other);

        boolean equals(SeverityEnum other);
    }

    /**
     * Default no recommendation message.
     */
    public static final String NO_RECOMMENDATION = "No Recommendation";


    /**
     * Defined event severity levels.
     * Use to help normalize severity across all service integrations.
     *
     * @deprecated Use IResourceEvent.Severity getSeverity() getSeverity().toInt()
     */
    @Deprecated()
    public static final int FATAL = 100;

    /**
     * Defined event severity levels.
     * Use to help normalize severity across all service integrations.
     *
     * @deprecated Use IResourceEvent.Severity getSeverity() getSeverity().toInt()
     */
    @Deprecated()
    public static final int CRITICAL = 80;

    /**
     * Defined event severity levels.
     * Use to help normalize severity across all service integrations.
     *
     * @deprecated Use IResourceEvent.Severity getSeverity() getSeverity().toInt()
     */
    @Deprecated()
    public static final int SERIOUS = 60;

    /**
     * Defined event severity levels.
     * Use to help normalize severity across all service integrations.
     *
     * @deprecated Use IResourceEvent.Severity getSeverity() getSeverity().toInt()
     */
    @Deprecated()
    public static final int WARNING = 40;

    /**
     * Defined event severity levels.
     * Use to help normalize severity across all service integrations.
     *
     * @deprecated Use IResourceEvent.Severity getSeverity() getSeverity().toInt()
     */
    @Deprecated()
    public static final int INFO = 20;

    /**
     * Defined event severity levels.
     * Use to help normalize severity across all service integrations.
     *
     * @deprecated Use IResourceEvent.Severity getSeverity() getSeverity().toInt()
     */
    @Deprecated()
    public static final int DEBUG = 0;


    /**
     * Returns the 'type' represented by this Event. All defined Events have a type.
     * Type is considered the "name" and unique identifier of the event.
     *
     * @return The String 'type' of the Event.
     */
    String getType();

    /**
     * Returns the 'typeLabel' represented by this Event. All defined Events have a typeLabel.
     * This is a user-friendly label and a very detailed explanation of the type.
     *
     * @return The String 'typeLabel' of the Event.
     */
    String getTypeLabel();


    /**
     * A comprehensive message describing the event.
     *
     * @return Returns a comprehensive message about the event.
     */
    String getMessage();

    /**
     * If provided, contains detailed steps on a recommended action (the target user audience should be the developer/integrator of their application).
     * Steps are recommended to be ordered steps starting from reliable (but less in depth) steps, to most in-depth steps to try.
     * Could include links to documentation or support reference pages.
     *
     * @return Returns the string formatted recommendation to the developer.
     */
    String getRecommendation();

    /**
     * Returns the severity of the event that is described by this object.
     *
     * @return Severity
     */
    Severity getSeverity();

    /**
     * The Timestamp the event was created. Defaults at construction to the time of the event construction.
     * Otherwise set as part of final construction.
     *
     * @return The Date timestamp of event creation
     */
    Date getTimestamp();


    /**
     * Converts the event to it's string format.
     *
     * @return The formatted String version of the event.
     */
    @Override
    String toString();

    /**
     * Converts the event to it's string format, with a given indentation.
     *
     * @param spaces The number of spaces to indent the string form of the event.
     * @return The formatted String version of the event.
     */
    String toString(int spaces);


    /**
     * Determines if one Event equals another.
     *
     * @param other The other Event to compare against
     * @return True, if this Event equals the other Event.
     */
    boolean equals(IResourceEvent other);

}
