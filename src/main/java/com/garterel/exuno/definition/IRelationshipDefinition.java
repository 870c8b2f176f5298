/*
 * Describes a relationship between two resource types, with its relationship type and string
 * metadata, and builds an ExUnoRelationship from two resources, failing with
 * InvalidValueException; getMetadata may return null.
 */
package com.garterel.exuno.definition;

import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.common.Nullable;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;

import java.util.Map;

public interface IRelationshipDefinition {

	public IRelationship.Type getType();
	public String getResourceOneType();
	public String getResourceTwoType();
	
	@Nullable
	public String getMetadata(String key);
	public Map<String, String> getMetadataMap();
	
	public String toString();
	public String toString(int spaces);
	
	public ExUnoRelationship toRelationship(IResource resourceOne, IResource resourceTwo) throws InvalidValueException;
	
}
