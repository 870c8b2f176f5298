/*
 * Describes one kind of event by type, label, severity and recommendation, and builds ExUnoEvent
 * instances from it. Each toEvent overload takes a message, optionally with a severity, a
 * recommendation or both, and fails with InvalidValueException.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.IResourceEvent;

public interface IEventDefinition {

	ExUnoEvent toEvent(String message) throws InvalidValueException;
	ExUnoEvent toEvent(IResourceEvent.Severity severity, String message) throws InvalidValueException;
	ExUnoEvent toEvent(String message, String recommendation) throws InvalidValueException;
	ExUnoEvent toEvent(IResourceEvent.Severity severity, String message, String recommendation) throws InvalidValueException;

	String getType();
	String getTypeLabel();
	IResourceEvent.Severity getSeverity();
	String getRecommendation();

	public String toString();
	public String toString(int spaces);
	
}
