package com.garterel.exuno.definition;

import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.IResourceEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class follows the Fluent Builder format. A new EventDefinition starts
 * with the INFO severity; invoke one of the as...() methods to change it,
 * for example asFatal() to make the Event Fatal.
 */
public class EventDefinition implements IEventDefinition {
	
	private String type; 
	private String typeLabel;
	private IResourceEvent.Severity severity;
	private String recommendation;
	private LinkedHashMap<String, String> metadata;

	/**
	 * You can create a EventDefinition by specifying the Event type and its label.
	 * 
	 * @param type the type of the Event.
	 * @param typeLabel the label of the Event Type expressed in human friendly text.
	 */
	public EventDefinition(String type, String typeLabel) {
		this.type = type;
		this.typeLabel = typeLabel;
		// The defaults are INFO severity, the no-recommendation value and empty metadata, until a
		// builder method changes them.
		this.severity = IResourceEvent.Severity.INFO;
		this.recommendation = IResourceEvent.NO_RECOMMENDATION;
		this.metadata = new LinkedHashMap<>();
	}
	
	/**
	 * Makes this a Fatal Event.
	 * 
	 * @return this EventDefinition, decorated as a Fatal Event.
	 */
	public EventDefinition asFatal() {
		this.severity = IResourceEvent.Severity.FATAL;
		return this;
	}
	
	/**
	 * Makes this a Critical Event.
	 * 
	 * @return this EventDefinition, decorated as a Critical Event.
	 */
	public EventDefinition asCritical() {
		this.severity = IResourceEvent.Severity.CRITICAL;
		return this;
	}
	
	/**
	 * Makes this a Serious Event.
	 * 
	 * @return this EventDefinition, decorated as a Serious Event.
	 */
	public EventDefinition asSerious() {
		this.severity = IResourceEvent.Severity.SERIOUS;
		return this;
	}
	
	/**
	 * Makes this an Info Event. This is the initial severity.
	 * 
	 * @return this EventDefinition, decorated as an Info Event.
	 */
	public EventDefinition asInfo() {
		this.severity = IResourceEvent.Severity.INFO;
		return this;
	}
	
	/**
	 * Makes this a Warning Event.
	 * 
	 * @return this EventDefinition, decorated as a Warning Event.
	 */
	public EventDefinition asWarning() {
		this.severity = IResourceEvent.Severity.WARNING;
		return this;
	}
	
	/**
	 * Makes this a Debug Event.
	 * 
	 * @return this EventDefinition, decorated as a Debug Event.
	 */
	public EventDefinition asDebug() {
		this.severity = IResourceEvent.Severity.DEBUG;
		return this;
	}
	
	/**
	 * Events optionally include a means of communicating to a human what they can do to remedy
	 * the Event. By default, this value is "No Recommendation", but you can override this value
	 * using this method.
	 * 
	 * @param recommendation the new recommendation for the Event. 
	 * @return this EventDefinition containing your new recommendation.
	 */
	public EventDefinition withRecommendation(String recommendation) {
		this.recommendation = recommendation;
		return this;
	}
	
	/**
	 * A key-value pair of metadata related to the Event. Allows for additional context of
	 * an ExUnoEvent to be used to help process or report data back to the user.
	 * 
	 * @param key the name of the metadata field.
	 * @param value the value of the metadata field.
	 * @return the current EventDefinition, containing the new metadata field
	 */
	public EventDefinition withMetadata(String key, String value) {
		// Putting a key that is already present replaces its value but keeps its first insertion
		// position in the iteration order.
		metadata.put(key, value);
		return this;
	}
	
	/**
	 * Adds all key-value pairs of the given map to the metadata of the Event.
	 * A null map is ignored.
	 * 
	 * @param map a Map of new metadata fields to add.
	 * @return the current EventDefinition, containing the new metadata fields
	 */
	public EventDefinition withMetadata(Map<String, String> map) {
		// putAll overwrites values for keys already present.
		if(map != null)
			metadata.putAll(map);
		return this;
	}

	/**
	 * This method creates a new ExUnoEvent, using the details of this EventDefinition
	 * to create it. Any IllegalArgumentException raised while creating the ExUnoEvent
	 * is rethrown as an InvalidValueException.
	 * 
	 * @param message the message for an ExUnoEvent.
	 * @return a new ExUnoEvent containing the fields of this EventDefinition
	 * @throws InvalidValueException any errors in creating the ExUnoEvent.
	 */
	@Override
	public ExUnoEvent toEvent(String message) throws InvalidValueException {
		try {
			return new ExUnoEvent(getType(), getTypeLabel(), getSeverity(), message, getRecommendation(), null);
		} catch(IllegalArgumentException ex) {
			// Only IllegalArgumentException is wrapped, keeping it as the cause; any other runtime
			// exception from the ExUnoEvent constructor passes through unchanged.
			throw new InvalidValueException(ex);
		}
	}
	
	/**
	 * This method is similar to toEvent(String message), but also allows you to change the severity
	 * of the Event from the predefined Severity. It creates an object with the user provided Severity,
	 * rather than that set by the definition. Everything else about the ExUnoEvent remains the same.
	 * 
	 * @param severity the override severity of the Event.
	 * @param message the message for the ExUnoEvent.
	 * @return a new ExUnoEvent containing the fields of this EventDefinition
	 * @throws InvalidValueException any errors in creating the ExUnoEvent.
	 */
	@Override
	public ExUnoEvent toEvent(IResourceEvent.Severity severity, String message) throws InvalidValueException {
		try {
			// The given severity replaces the definition's for this event only; the definition
			// keeps its own severity.
			return new ExUnoEvent(getType(), getTypeLabel(), severity, message, getRecommendation(), null);
		} catch(IllegalArgumentException ex) {
			throw new InvalidValueException(ex);
		}
	}
	
	/**
	 * This method creates a new ExUnoEvent, using the details of this EventDefinition
	 * to create it with a custom message. This method allows you to override
	 * the default recommendation set by the definition with one specific to the instance. 
	 * 
	 * @param message custom message for the ExUnoEvent.
	 * @param recommendation custom recommendation for the ExUnoEvent.
	 * @return a new ExUnoEvent containing the fields of this EventDefinition
	 * @throws InvalidValueException any errors in creating the ExUnoEvent.
	 */
	@Override
	public ExUnoEvent toEvent(String message, String recommendation) throws InvalidValueException {
		try {
			// The given recommendation replaces the definition's for this event only, even when it
			// is null.
			return new ExUnoEvent(getType(), getTypeLabel(), getSeverity(), message, recommendation, null);
		} catch(IllegalArgumentException ex) {
			throw new InvalidValueException(ex);
		}
	}
	
	/**
	 * This method creates an ExUnoEvent using this EventDefinition, but
	 * with the given severity and recommendation instead of those of the definition.
	 * 
	 * @param severity the override severity of the Event.
	 * @param message custom message for the ExUnoEvent.
	 * @param recommendation custom recommendation for the ExUnoEvent.
	 * @return a new ExUnoEvent containing the fields of this EventDefinition
	 * @throws InvalidValueException any errors in creating the ExUnoEvent.
	 */
	@Override
	public ExUnoEvent toEvent(IResourceEvent.Severity severity, String message, String recommendation) throws InvalidValueException {
		try {
			return new ExUnoEvent(getType(), getTypeLabel(), severity, message, recommendation, null);
		} catch(IllegalArgumentException ex) {
			throw new InvalidValueException(ex);
		}
	}
	
	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTypeLabel() {
		return typeLabel;
	}

	@Override
	public IResourceEvent.Severity getSeverity() {
		return severity;
	}

	@Override
	public String getRecommendation() {
		return recommendation;		
	}

	@Nullable
	public String getMetadata(String key) {
		return metadata.get(key);
	}

	public Map<String, String> getMetadataMap() {
		// This is the live map, not a copy; changes made through it change this definition and
		// what hasMetadata and getMetadata report.
		return metadata;
	}

	public boolean hasMetadata(String key) {
		// A key mapped to a null value counts as absent here, because LinkedHashMap accepts null
		// values and get returns null for them too.
		return metadata.get(key) != null;
	}

	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int spaces) {
		ExUnoLogger.trace("Stringifying ResourceEvent");
		
		String indent = "";
		// A zero or negative count gives no indent, since the loop never runs.
		for(int i = 0; i < spaces; i++) {
			indent += " ";
		}
		
		StringBuffer eventString = new StringBuffer("");
		eventString.append(indent + typeLabel);
		// Only the label and type are printed; severity, recommendation and metadata are left out.
		eventString.append("\n" + indent + "  Type:      " + type);

		
		return eventString.toString();
	}	

}
