/*
 * Records a typed link between two resources, keeping only each resource's unique id and type
 * string along with the role each plays. Four constructors build it: one with explicit roles, one
 * that derives the roles from the type, one fixed to parent/child, and one that copies another
 * IRelationship. The equals overload and the indented toString read back these stored values.
 */
package com.garterel.exuno.result;

public class ExUnoRelationship implements IRelationship {
	
	/**
	 * Stored as given; neither the explicit-role constructor nor the conversion constructor checks
	 * that the type agrees with the roles.
	 */
	private Type type;
	
	/**
	 * Ids are read once at construction, and no reference to the resources is kept, so a
	 * resource's later state is not reflected here.
	 */
	private String resourceOneId;
	private Role   resourceOneRole;
	private String resourceTwoId;
	private Role   resourceTwoRole;
	
	/**
	 * Kept only for the getters; equals does not compare them.
	 */
	private String resourceOneType;
	private String resourceTwoType;
	
	// Constructor for a relationship with explicitly different roles
	public ExUnoRelationship(Type type, 
							 IResource resourceOne, Role resourceOneRole, 
							 IResource resourceTwo, Role resourceTwoRole) {
		// All five arguments are required; a null throws IllegalArgumentException before any field
		// is set.
		if ((type != null) && (resourceOne != null) && (resourceTwo != null) && (resourceOneRole != null) && (resourceTwoRole != null)) {
			this.type = type;
			this.resourceOneId      = resourceOne.getUniqueId();
			this.resourceOneRole    = resourceOneRole;
			this.resourceOneType    = resourceOne.getType();
			this.resourceTwoId      = resourceTwo.getUniqueId();
			this.resourceTwoRole    = resourceTwoRole;
			this.resourceTwoType    = resourceTwo.getType();
		} else {
			throw new IllegalArgumentException("Constructor must not include any null parameters.");
		}
	}
	
	// Constructor for a relationship with roles of type COMPANION or PARENT/CHILD
	public ExUnoRelationship(Type type, IResource parentOrCompanionResource, IResource childOrCompanionResource) {
		if ((type != null) && (parentOrCompanionResource != null) && (childOrCompanionResource != null)) {
			this.type = type;
			this.resourceOneId   = parentOrCompanionResource.getUniqueId();
			this.resourceTwoId   = childOrCompanionResource.getUniqueId();
			this.resourceOneType = parentOrCompanionResource.getType();
			this.resourceTwoType = childOrCompanionResource.getType();
			// Only in the case of a Companion relationship (as opposed to a Parent/Child) are the roles both Companion
			if (type == Type.COMPANIONS) {
				this.resourceOneRole = Role.COMPANION;
				this.resourceTwoRole = Role.COMPANION;
			} else {
				this.resourceOneRole = Role.PARENT;
				this.resourceTwoRole = Role.CHILD;
			}
		} else {
			throw new IllegalArgumentException("Constructor must not include any null parameters.");
		}
	}

	// Constructor for a Parent/Child relationship
	public ExUnoRelationship(IResource parentResource, IResource childResource) {
		if ((parentResource != null) && (childResource != null)) {
			this.type = Type.PARENT_CHILD;
			this.resourceOneId   = parentResource.getUniqueId();
			this.resourceOneRole = Role.PARENT;
			this.resourceOneType = parentResource.getType();
			this.resourceTwoId   = childResource.getUniqueId();
			this.resourceTwoRole = Role.CHILD;
			this.resourceTwoType = childResource.getType();
		} else {
			throw new IllegalArgumentException("Constructor must not include any null parameters.");
		}
	}

	// Conversion constructor for an IRelationship
	public ExUnoRelationship(IRelationship relationship) {
		// Only the argument itself is checked for null; each of its seven values is copied as
		// returned, nulls included.
		if (relationship != null) {
			this.type            = relationship.getType();
			this.resourceOneId   = relationship.getResourceOneId();
			this.resourceOneRole = relationship.getResourceOneRole();
			this.resourceOneType = relationship.getResourceOneType();
			this.resourceTwoId   = relationship.getResourceTwoId();
			this.resourceTwoRole = relationship.getResourceTwoRole();
			this.resourceTwoType = relationship.getResourceTwoType();
		} else {
			throw new IllegalArgumentException("Constructor must not include any null parameters.");
		}
	}

	// Getters
	@Override
	public Type getType() {
		return type;
	}
	@Override
	public String getResourceOneId() {
		return resourceOneId;
	}
	@Override
	public Role getResourceOneRole() {
		return resourceOneRole;
	}
	@Override
	public String getResourceTwoId() {
		return resourceTwoId;
	}
	@Override
	public Role getResourceTwoRole() {
		return resourceTwoRole;
	}
	@Override
	public String getResourceOneType() {
		return resourceOneType;
	}
	@Override
	public String getResourceTwoType() {
		return resourceTwoType;
	}
	
	@Override
	public boolean equals(IRelationship other) {
		// Ids use equals, while type and roles use ==, and the positions matter: the same two
		// resources stored in swapped slots do not compare equal. Because the parameter is
		// IRelationship rather than Object, this does not override Object.equals, so collections
		// still use identity.
		return ((this.type == other.getType())
				&& (this.resourceOneId.equals(other.getResourceOneId()))
				&& (this.resourceOneRole == other.getResourceOneRole())
				&& (this.resourceTwoId.equals(other.getResourceTwoId()))
				&& (this.resourceTwoRole == other.getResourceTwoRole()));
	}
	
	@Override
	public String toString() {
		return this.toString(0);
	}
	
	@Override
	public String toString(int spaces) {
		// Format String
		String indent = "";
		for (int i = 0; i < spaces; i++) {
			indent += " ";
		}
		// Build Relationship String
		StringBuffer relationshipString = new StringBuffer("");
		relationshipString.append(indent + this.type + " Relationship");
		// A PARENT or COMPANION first resource is printed first, and otherwise the second resource
		// leads; e.g. first resource CHILD with second PARENT prints the PARENT line first.
		if ((resourceOneRole == Role.COMPANION) || (resourceOneRole == Role.PARENT)) {
			// Role lines get the indent plus four spaces, so with spaces = 2 the header starts
			// after 2 spaces and each role line after 6.
			relationshipString.append("\n  " + indent + "  " + resourceOneRole + ": " + resourceOneId);
			relationshipString.append("\n  " + indent + "  " + resourceTwoRole + ": " + resourceTwoId);
		} else {
			relationshipString.append("\n  " + indent + "  " + resourceTwoRole + ": " + resourceTwoId);
			relationshipString.append("\n  " + indent + "  " + resourceOneRole + ": " + resourceOneId);
		}
		return relationshipString.toString();
	}
}
