package com.garterel.exuno.definition;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A named group of connection parameters, shown together (e.g. a set of credentials, or advanced settings). Adding a
 * group to a {@link ConnectionInfoDefinition} adds its parameters, which are validated and defaulted by their names
 * like any other.
 */
public class GroupDefinition {

	private final String name;
	private final String label;
	private String description;
	private boolean credentialSet = false;
	private boolean advanced = false;
	private boolean hidden = false;
	/**
	 * Keyed by parameter name, in insertion order. Adding a second definition with the same name
	 * replaces the first but keeps the first's position.
	 */
	private final LinkedHashMap<String, IParameterDefinition> parameterDefinitions = new LinkedHashMap<String, IParameterDefinition>();

	public GroupDefinition(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public GroupDefinition with(IParameterDefinition definition) {
		parameterDefinitions.put(definition.getName(), definition);
		return this;
	}

	public GroupDefinition withDescription(String description) {
		this.description = description;
		return this;
	}

	/**
	 * Marks the group as a set of credentials.
	 */
	public GroupDefinition asCredentialSet() {
		this.credentialSet = true;
		return this;
	}

	/**
	 * Marks the group as advanced settings, that most users leave at their defaults.
	 */
	public GroupDefinition asAdvanced() {
		this.advanced = true;
		return this;
	}

	/**
	 * Marks the group as hidden from users.
	 */
	public GroupDefinition asHidden() {
		this.hidden = true;
		return this;
	}

	public ArrayList<IParameterDefinition> getParameterDefinitions() {
		// Returns a fresh list in insertion order, so changes to it do not affect the group.
		return new ArrayList<IParameterDefinition>(parameterDefinitions.values());
	}

	@Override
	public String toString() {
		return toString(0);
	}

	public String toString(int spaces) {
		// A negative spaces value makes String.repeat throw IllegalArgumentException.
		String indent = " ".repeat(spaces);
		StringBuilder groupString = new StringBuilder(indent + "'" + name + "' (" + label + ")");
		if (description != null) {
			groupString.append("\n" + indent + "  Description:   " + description);
		}
		if (credentialSet) { groupString.append("\n" + indent + "  Credential Set"); }
		if (advanced) { groupString.append("\n" + indent + "  Advanced"); }
		if (hidden) { groupString.append("\n" + indent + "  Hidden"); }
		groupString.append("\n" + indent + "  Parameters:    " + parameterDefinitions.keySet());
		return groupString.toString();
	}
}
