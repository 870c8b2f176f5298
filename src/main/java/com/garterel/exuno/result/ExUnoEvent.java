package com.garterel.exuno.result;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.Date;

/**
 * Event on a resource. Type, typeLabel and message must be non-null at construction. The
 * constructors, withTimestamp and getTimestamp copy the Date. setTimestamp stores the given one as
 * is.
 */
public class ExUnoEvent implements IResourceEvent {

	/*
	 * A supertype represents the full Resource Event class (most usually depicted by a resource event subclass).
	 */
	private String type;
	
	/*
	 * A type label represents a singular event (one instance within the subclass).
	 */
	private String typeLabel;
	
	/*
	 * A message allows for a custom message to be added to the event.
	 */
	private String message;
	
	/*
	 * A recommendation allows for a custom recommendation to be added to the event.
	 */
	private String recommendation;
	
	/*
	 * Severity is based on a enum starting from 0 (which triggers a debug log entry) to 100 (which triggers a fatal log entry)
	 */
	private Severity severity;
	
	/*
	 * A timestamp is the Date/Time information of the event.
	 */
	private Date timestamp;


	/**
	 *
	 * CONSTRUCTOR: Default INFO level Event.
	 *
	 *
	 * @param String type - type of the event
	 * @param String typeLabel - label for the event type
	 * @param String message - Individual Event message
	 */
	@Deprecated
	public ExUnoEvent(String type, String typeLabel, String title, String message) {
		// The title is accepted but never stored.
		this(type, typeLabel, title, message, IResourceEvent.INFO);
	}

	/**
	 * 
	 * CONSTRUCTOR: Default No Recommendation
	 * 
	 * 
	 * @param String   type     - type of the event
	 * @param String   typeLabel - label for the event type
	 * @param String   message  - Individual Event message
	 * @param int      severity - Severity of the Event, from 0 (DEBUG) to 100 (FATAL)
	 */
	@Deprecated
	public ExUnoEvent(String type, String typeLabel, String title, String message, int severity) {
		this(type, typeLabel, title, message, severity, new Date());
	}

	/**
	 *
	 * CONSTRUCTOR: Default No Recommendation
	 *
	 *
	 * @param String type - type of the event
	 * @param String typeLabel - label for the event type
	 * @param String message - Individual Event message
	 * @param int    severity - Severity of the Event, from 0 (DEBUG) to 100 (FATAL)
	 */
	@Deprecated
	public ExUnoEvent(String type, String typeLabel, String title, String message, int severity, Date timestamp) {
		ExUnoLogger.trace("Initializing ExUnoEvent");

		// No need to check title since the display title is no longer used but still needs to be accounted for
		if ((type != null) && (typeLabel != null) && (message != null)) {
			// The range of accepted severities is 0 to 100, all other values are invalid
			if ((severity >= IResourceEvent.DEBUG) && (severity <= IResourceEvent.FATAL)) {
				this.type      = type;
				this.typeLabel = typeLabel;
				this.message   = message;

				// Convert ints to corresponding Severity
				setSeverity(severity);

				// The timestamp is copied when one is given, else it is now
				this.timestamp = (timestamp != null) ? new Date(timestamp.getTime()) : new Date();

				ExUnoLogger.trace("Initialized Event: " + this.toString());
			} else {
				throw new IllegalArgumentException("Severity must be between 0 (DEBUG) to 100 (FATAL), inclusive.");
			}
		} else {
			throw new IllegalArgumentException("Constructor must include a type, typeLabel, and message.");
		}

		// Set after the checks, so every successful path through this constructor ends with
		// NO_RECOMMENDATION.
		this.recommendation = NO_RECOMMENDATION;
	}
	
	
	/*
	 * 
	 * CONSTRUCTOR: Default INFO level Event.
	 *
	 * 
	 * 
	 * @param String type        - type of the event
	 * @param String typeLabel   - label for the event type
	 * @param String message     - Individual Event message
	 */
	public ExUnoEvent(String type, String typeLabel, String message) {
		if ((type != null) && (typeLabel != null) && (message != null)) {
			this.type      		   = type;
			this.typeLabel 		   = typeLabel;
			// INFO is the default. The constructors that take a Severity replace it only when it
			// is non-null.
			this.severity  		   = Severity.INFO;
			this.message   		   = message;
			this.recommendation    = NO_RECOMMENDATION;
			this.timestamp 		   = new Date();
		} else {
			throw new IllegalArgumentException("Constructor must include a type, typeLabel, and message.");
		}
	}
	
	/*
	 * 
	 * CONSTRUCTOR: Default no timestamp and no recommendation event.
	 *
	 * 
	 * 
	 * @param String   type        - type of the event
	 * @param String   typeLabel   - label for the event type
	 * @param Severity severity    - Severity of the Event
	 * @param String   message     - Individual Event message
	 */
	public ExUnoEvent(String type, String typeLabel, Severity severity, String message) {
		this(type, typeLabel, message);
		if (severity != null) {
			this.severity = severity;
		}
	}
	
	/*
	 * 
	 * CONSTRUCTOR: Default no recommendation event.
	 * 
	 * 
	 * 
	 * @param String   type        - type of the event
	 * @param String   typeLabel   - label for the event type
	 * @param Severity severity    - Severity of the Event
	 * @param String   message     - Individual Event message
	 * @param Date     timestamp   - Timestamp of this Event
	 */
	public ExUnoEvent(String type, String typeLabel, Severity severity, String message, Date timestamp) {
		this(type, typeLabel, severity, message);
		if (timestamp != null)
			this.timestamp = new Date(timestamp.getTime());
	}
	
	/*
	 * 
	 * CONSTRUCTOR: Default no timestamp event.
	 * 
	 * 
	 * 
	 * @param String type        - type of the event
	 * @param String typeLabel   - label for the event type
	 * @param String message     - Individual Event message
	 */
	public ExUnoEvent(String type, String typeLabel, Severity severity, String message, String recommendation) {
		this(type, typeLabel, severity, message);
		// A null recommendation or NO_RECOMMENDATION leaves the default in place.
		if (recommendation != null && !recommendation.equals(NO_RECOMMENDATION)) {
			this.recommendation = recommendation;
		}
	}
	
	/*
	 * 
	 * CONSTRUCTOR: Full ResourceEvent creation.
	 * 
	 * 
	 * 
	 * @param String type        - type of the event
	 * @param String typeLabel   - label for the event type
	 * @param String message     - Individual Event message
	 */
	public ExUnoEvent(String type, String typeLabel, Severity severity, String message, String recommendation, Date timestamp) {
		this(type, typeLabel, severity, message, recommendation);
		if (timestamp != null) {
			this.timestamp = new Date(timestamp.getTime());
		}
	}

	// Attribute methods to build events that can be more descriptive when specifying severity
	public ExUnoEvent asFatal() {
		this.severity = Severity.FATAL;
		return this;
	}
	public ExUnoEvent asCritical() {
		this.severity = Severity.CRITICAL;
		return this;
	}
	public ExUnoEvent asSerious() {
		this.severity = Severity.SERIOUS;
		return this;
	}
	public ExUnoEvent asWarning() {
		this.severity = Severity.WARNING;
		return this;
	}
	public ExUnoEvent asInfo() {
		this.severity = Severity.INFO;
		return this;
	}
	public ExUnoEvent asDebug() {
		this.severity = Severity.DEBUG;
		return this;
	}
	
	// Attributes to optionally add additional information at the end of generating an event
	public ExUnoEvent withTimestamp(Date timestamp) {
		if (timestamp != null) {
			this.timestamp = new Date(timestamp.getTime());
		}
		return this;
	}
	public ExUnoEvent withRecommendation(String recommendation) {
		// Unlike the constructor, this accepts NO_RECOMMENDATION, which resets to the default.
		if (recommendation != null) {
			this.recommendation = recommendation;
		}
		return this;
	}
	
	

	/**
	 * Conversion constructor from a Resource Event into an ExUno Event
	 *
	 *
	 * @param IResourceEvent Resource Event to Convert
	 */
	public ExUnoEvent(IResourceEvent event) {
		// A null timestamp on the source event becomes the time of conversion. A null type, label
		// or message throws IllegalArgumentException.
		this(event.getType(),
				event.getTypeLabel(),
				event.getSeverity(),
				event.getMessage(),
				event.getRecommendation(),
				event.getTimestamp());
	}

	
	/*
	 * 
	 * Type Getter
	 * 
	 * 
	 * 
	 * @return String type - type of the event
	 */
	@Override
	public String getType() {
		return type;
	}
	
	/*
	 * 
	 * Type Label Getter
	 * 
	 * 
	 * 
	 * @return String typeLabel - type label of the event
	 */
	@Override
	public String getTypeLabel() {
		return typeLabel;
	}
	
	/*
	 * 
	 * Message Getter
	 * 
	 * 
	 * 
	 * @return String message - Message for this event
	 */
	@Override
	public String getMessage() {
		return message;
	}
	
	/*
	 * 
	 * recommendation Getter
	 * 
	 * 
	 * 
	 * @return String recommendation - recommendation for this event
	 */
	@Override
	public String getRecommendation() {
		return recommendation;
	}
	
	/*
	 * 
	 * Severity Getter
	 * 
	 * 
	 * 
	 * @return Severity severity - severity for this event
	 */
	@Override
	public Severity getSeverity() {
		return severity;
	}
	
	/*
	 * 
	 * Timestamp Getter
	 * 
	 * 
	 * 
	 * @return Date timestamp - timestamp for this event
	 */
	@Override
	public Date getTimestamp() {
		// Returns a copy, so callers cannot change the stored date through it.
		return new Date(timestamp.getTime());
	}
	
	/*
	 * 
	 * Set Severity
	 * 
	 * 
	 * @param Severity severity - severity for this event
	 */
	public void setSeverity(Severity severity) {
		// A null severity is ignored and the current one is kept.
		if (severity != null) {
			this.severity = severity;
		}
	}
	
	@Deprecated
	public void setSeverity(int severity) {
		// Only the exact constant values map to a Severity. Any other int, including values
		// between constants, falls back to INFO with a warning.
		switch (severity) {
		case IResourceEvent.FATAL:
			this.severity = Severity.FATAL;
			break;
		case IResourceEvent.CRITICAL:
			this.severity = Severity.CRITICAL;
			break;
		case IResourceEvent.SERIOUS:
			this.severity = Severity.SERIOUS;
			break;
		case IResourceEvent.WARNING:
			this.severity = Severity.WARNING;
			break;
		case IResourceEvent.INFO:
			this.severity = Severity.INFO;
			break;
		case IResourceEvent.DEBUG:
			this.severity = Severity.DEBUG;
			break;
		default:
			ExUnoLogger.warn("Unknown severity '" + severity + "'. Using INFO level.");
			this.severity = Severity.INFO;
		}
	}

	/*
	 * 
	 * Set Timestamp
	 * 
	 * 
	 * @param Date timestamp - timestamp for this event
	 */
	public void setTimestamp(Date timestamp) {
		// Stores the reference without copying, unlike the constructors and withTimestamp, and
		// accepts null.
		this.timestamp = timestamp;
	}
	
	/*
	 * 
	 * ToString - calls toString(int spaces) with no spaces.
	 * 
	 * 
	 * @return String indicating the resultant event.
	 */
	@Override
	public String toString() {
		return this.toString(0);
	}
	
	/*
	 * 
	 * ToString - Public Method
	 * 
	 * 
	 * @return String indicating the resultant event.
	 */
	@Override
	public String toString(int spaces) {
		ExUnoLogger.trace("Stringifying ResourceEvent");
		// Format String
		String indent = "";
		for (int i = 0; i < spaces; i++) {
			indent += " ";
		}
		// Build Event String
		StringBuffer eventString = new StringBuffer("");
		eventString.append(indent + typeLabel);
		eventString.append("\n" + indent + "  Type:             " + type);
		eventString.append("\n" + indent + "  Message:          " + message);
		// The recommendation line appears only when one other than NO_RECOMMENDATION was set.
		if (!NO_RECOMMENDATION.equals(this.recommendation)) {
			eventString.append("\n" + indent + "  Recommendation:   " + recommendation);
		}
		eventString.append("\n" + indent + "  Severity:         " + severity);
		// Printed with Date.toString, which uses the default time zone.
		eventString.append("\n" + indent + "  Timestamp:        " + timestamp);
		
		return eventString.toString();
	}
	
	// This method compares this event with the other to see if they are the same.  
	@Override
	public boolean equals(IResourceEvent other) {
		if (!type.equals(other.getType())) {
			ExUnoLogger.trace("Other Event has different type: " + other.getType());
			return false;
		} else if (!typeLabel.equals(other.getTypeLabel())) {
			ExUnoLogger.trace("Other Event has different type label: " + other.getTypeLabel());
			return false;
		} else if (this.severity != other.getSeverity()) {
			ExUnoLogger.trace("Other Event has different severity: " + other.getSeverity());
			return false;
		} else if (!message.equals(other.getMessage())) {
			ExUnoLogger.trace("Other Event has different message: " + other.getMessage());
			return false;
		} else if (!recommendation.equals(other.getRecommendation())) {
			ExUnoLogger.trace("Other Event has different recommendation: " + other.getRecommendation());
			return false;
		} else {
			ExUnoLogger.trace("Events are the same!");
			return true;
		}
	}

}
