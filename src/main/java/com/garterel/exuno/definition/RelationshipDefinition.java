/*
 * Describes an allowed link between two resource types and builds concrete relationships from
 * pairs of resources that fit that link. The constructor fixes the two type names and starts the
 * definition as a parent-child link with empty metadata. asCompanionship and withMetadata then
 * adjust the same instance fluently. toRelationship matches the two resources against the stored
 * types in either order and swaps them when they arrive reversed, so the resource of the first
 * type always comes first. The toString methods render the stored types, using labels chosen by
 * the relationship type.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A RelationshipDefinition exists in order to define how two resources relate to each other as well as any metadata this
 * relationship might include.
 *
 */
public class RelationshipDefinition implements IRelationshipDefinition {

    //---------------------------------------------------------------------------------------------------	data  ----
    private String resourceOneType;
    private String resourceTwoType;
    private IRelationship.Type type;
    /**
     * LinkedHashMap keeps insertion order, so getMetadataMap iterates entries in the order they
     * were added.
     */
    private LinkedHashMap<String, String> metadata;

    //------------------------------------------------------------------------------------------	constructors ----

    public RelationshipDefinition( String parentResourceType, String childResourceType ) {
        // Both types must be non-null, because toRelationship compares resource types against them
        // with equals.
        if (parentResourceType == null || childResourceType == null ) {
            throw new IllegalArgumentException( "Constructor must not include any null parameters." );
        }
        resourceOneType = parentResourceType;
        resourceTwoType = childResourceType;
        // Stays PARENT_CHILD unless asCompanionship is called.
        type = IRelationship.Type.PARENT_CHILD;
        metadata = new LinkedHashMap<String, String>();
    }

    //------------------------------------------------------------------------------------------	 fluent ----

    public RelationshipDefinition asCompanionship() {
        type = IRelationship.Type.COMPANIONS;
        return this;
    }



    /**
     * An existing key is overwritten. A key stored with a null value makes hasMetadata report
     * false for it.
     */
    public RelationshipDefinition withMetadata(String key, String value) {
        metadata.put( key, value );
        return this;
    }

    public RelationshipDefinition withMetadata(Map<String, String> map) {
        // A null map is ignored. Entries from a non-null map overwrite any existing keys with the
        // same name.
        if (map == null) {
            return this;
        }
        metadata.putAll( map );
        return this;
    }

    //------------------------------------------------------------------------------------------------------ other ----

    /**
     * This method verifies the resources passed to it are of the correct type.  Once validated it returns a relationship
     */
    @Override
    public ExUnoRelationship toRelationship(IResource resourceOne, IResource resourceTwo) throws InvalidValueException {
        // Trace for a definition ("host", "disk"): the pair (host, disk) returns at the first
        // branch; (disk, host) reaches the second branch and returns host first; (host, net)
        // throws in the first branch; (net, host) throws in the final else.
        if (resourceOne.getType().equals( resourceOneType )) {
            if (resourceTwo.getType().equals( resourceTwoType )) {
                return new ExUnoRelationship( this.type, resourceOne, resourceTwo );
            } else {
                throw new InvalidValueException( "Resource type '" + resourceTwoType + "' is not part of this relationship definition." );
            }

        } else if (resourceOne.getType().equals( resourceTwoType )) {
            if (resourceTwo.getType().equals( resourceOneType )) {
                return new ExUnoRelationship( this.type, resourceTwo, resourceOne );
            } else {
                throw new InvalidValueException( "Resource type '" + resourceTwoType + "' is not part of this relationship definition." );
            }
        } else {
            throw new InvalidValueException( "Resource type '" + resourceOneType + "' is not part of this relationship definition." );
        }

    }

    //----------------------------------------------------------------------------------------------	 getters ----

    @Override
    public String getResourceOneType() {
        return resourceOneType;
    }

    @Override
    public String getResourceTwoType() {
        return resourceTwoType;
    }

    @Override
    public IRelationship.Type getType() {
        return type;
    }

    @Override
    public @Nullable String getMetadata(String key) {
        return metadata.get( key );
    }

    @Override
    public Map<String, String> getMetadataMap() {
        // Returns the live map itself, so changes made through it alter this definition's
        // metadata.
        return metadata;
    }

    public boolean hasMetadata(String key) {
        // Returns false both for an absent key and for a key mapped to null.
        return metadata.get( key ) != null;
    }

    //---------------------------------------------------------------------------------------------- toString ----

    @Override
    public String toString() {
        return toString( 0 );
    }

    @Override
    public String toString(int spaces) {
        // One space per count; zero or a negative count gives no indent.
        String indent = "";
        for (int i = 0; i < spaces; i++) {
            indent += " ";
        }
        StringBuffer relationshipString = new StringBuffer( "" );
        relationshipString.append( indent + type + " Relationship" );
        // Any type other than these two produces only the header line.
        if (type.equals( IRelationship.Type.PARENT_CHILD )) {
            relationshipString.append( "\n  " + indent + "  Parent: " + resourceOneType );
            relationshipString.append( "\n  " + indent + "  Child:  " + resourceTwoType );
        } else if (type.equals( IRelationship.Type.COMPANIONS )) {
            relationshipString.append( "\n  " + indent + "  " + resourceOneType );
            relationshipString.append( "\n  " + indent + "  " + resourceTwoType );
        }
        return relationshipString.toString();
    }
}
