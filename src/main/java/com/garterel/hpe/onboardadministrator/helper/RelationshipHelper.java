/*
 * Adds relationships between resources in a collection result in three separate passes. The OA
 * pass ties the single enclosure to every fan, power supply and blade. The VCM pass ties each
 * interconnect to its ports by matching the enclosure and the port id with its last
 * colon-separated part removed. The cross pass ties interconnects to enclosures by name, and blade
 * ports to interconnect ports by rebuilding the interconnect port id. Lookups go through maps
 * keyed by metric string values, and a resource missing a needed metric or match is skipped with a
 * log message rather than failing the pass.
 */
package com.garterel.hpe.onboardadministrator.helper;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoRelationship;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.hpe.onboardadministrator.definition.resources.BladeDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.EnclosureDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.FanDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectPortDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PortDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PowerSupplyDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelationshipHelper {

	/**
	 * A result with more than one enclosure lands in the catch, so it logs a warning and gets none
	 * of these relationships; a result with no enclosure simply returns.
	 */
	public static void createOaRelationships(ExUnoCollectionResult result) {
		ExUnoLogger.debug("Creating OA Relationships");
		try {
			IResource enclosure = getEnclosure(result);
			if (enclosure == null) {
				ExUnoLogger.debug("No enclosures in the results, cannot make enclosure relationships.");
				return;
			}

			addEnclosureToChildTypeRelationship(result, enclosure, FanDefinition.TYPE);
			addEnclosureToChildTypeRelationship(result, enclosure, PowerSupplyDefinition.TYPE);
			addEnclosureToChildTypeRelationship(result, enclosure, BladeDefinition.TYPE);
		} catch (ExUnoException e) {
			ExUnoLogger.warn("Error getting enclosure.  Cannot make enclosure relationships.");
			ExUnoLogger.debug(e.getMessage(), e);
		}
	}

	public static void createVcmRelationships(ExUnoCollectionResult result) {
		ExUnoLogger.debug("Creating VCM Relationships");
		addInterconnectToInterconnectPortRelationship(result);
	}

	/**
	 * Port matching reads existing port-to-blade and blade-to-enclosure relationships, so the
	 * enclosure-to-blade links made by createOaRelationships must already be in the result.
	 */
	public static void createOaToVcmRelationships(ExUnoCollectionResult result) {
		ExUnoLogger.debug("Creating OA to VCM Relationships");
		addInterconnectToEnclosureRelationship(result);
		addInterconnectPortToPortRelationship(result);
	}

	private static void addEnclosureToChildTypeRelationship(ExUnoCollectionResult result, IResource enclosure,
			String type) {
		for (IResource child : result.getResourcesOfType(type)) {
			result.addRelationship(new ExUnoRelationship(enclosure, child));
		}
	}

	private static void addInterconnectToInterconnectPortRelationship(ExUnoCollectionResult result) {
		// Interconnects are keyed by enclosure and id joined with a comma, for example "E,1".
		Map<String, IResource> interconnects = getResourceByCompositeMetrics(result, InterconnectDefinition.TYPE,
				Arrays.asList(InterconnectDefinition.ENCLOSURE_KEY, InterconnectDefinition.ID_KEY));
		if (interconnects.size() == 0) {
			return;
		}

		// parse out interconnect id from interconnect port id and find the corresponding interconnect
		for (IResource interconnectPort : result.getResourcesOfType(InterconnectPortDefinition.TYPE)) {
			String interconectPortId = interconnectPort.getMetric(InterconnectPortDefinition.ID_KEY).getStringValue();
			if (!interconectPortId.contains(":")) {
				ExUnoLogger.info("Cannot create interconnect to interconnect port relationship for port " +
						interconectPortId + " due to unexpected format");
				continue;
			}

			// Everything before the last colon is taken as the interconnect id: port id "1:X5"
			// with enclosure "E" gives id "1" and key "E,1".
			String interconnectId = interconectPortId.substring(0, interconectPortId.lastIndexOf(":"));
			String enclosureId = interconnectPort.getMetricStringValue(InterconnectPortDefinition.ENCLOSURE_KEY);
			String mapKey = createCompositeKeyFromValues(Arrays.asList(enclosureId, interconnectId));

			if (!interconnects.containsKey(mapKey)) {
				ExUnoLogger.warn("Interconnect " + interconnectId + " related to interconnect port " +
						interconnectPort.getUniqueId() + " was not found.  Cannot create relationship");
				continue;
			}
			result.addRelationship(new ExUnoRelationship(interconnects.get(mapKey), interconnectPort));
		}
	}

	private static void addInterconnectToEnclosureRelationship(ExUnoCollectionResult result) {
		// Enclosures are keyed by their "name" metric, while interconnects refer to them through
		// ENCLOSURE_KEY, so the two values must match exactly.
		Map<String, IResource> enclosuresByName = getResourceByMetric(result, EnclosureDefinition.TYPE,
				"name");

		if (enclosuresByName.size() == 0) {
			return;
		}

		for (IResource interconnect : result.getResourcesOfType(InterconnectDefinition.TYPE)) {
			if (!interconnect.hasMetric(InterconnectDefinition.ENCLOSURE_KEY)) {
				continue;
			}

			String enclosureName = interconnect.getMetric(InterconnectDefinition.ENCLOSURE_KEY).getStringValue();
			if (!enclosuresByName.containsKey(enclosureName)) {
				ExUnoLogger.warn("Enclosure " + enclosureName + " related to interconnect " +
						interconnect.getUniqueId() + " was not found.  Cannot create relationship");
				continue;
			}
			result.addRelationship(new ExUnoRelationship(enclosuresByName.get(enclosureName), interconnect));
		}
	}

	private static void addInterconnectPortToPortRelationship(ExUnoCollectionResult result) {
		// map interconnect ports by id
		Map<String, IResource> interconnectPortById = getResourceByMetric(result, InterconnectPortDefinition.TYPE,
				InterconnectPortDefinition.ID_KEY);
		// build the interconnect port id from each port then look it up
		for (IResource port : result.getResourcesOfType(PortDefinition.TYPE)) {
			if (!port.hasMetric("bay") || !port.hasMetric("bay_port_number")) {
				continue;
			}
			String enclosureId = getPortsEnclosureGrandparentId(result, port);
			if (enclosureId == null) {
				continue;
			}
			// Enclosure id "E", bay "3" and port number "2" give "E:3:X2", which must equal an
			// interconnect port's ID_KEY value exactly for a relationship to be made.
			String matcher = enclosureId + ":" +
					port.getMetric("bay").getStringValue() + ":X" + // interconnect port ids have an 'X' before the port number
					port.getMetric("bay_port_number").getStringValue();
			if (interconnectPortById.containsKey(matcher)) {
				result.addRelationship(new ExUnoRelationship(port, interconnectPortById.get(matcher)));
			}
		}
	}

	/**
	 * Walks two hops up through existing relationships, port to blade to enclosure. Any step
	 * without exactly one parent, or an enclosure without an "id" metric, gives null, and the
	 * caller then skips the port.
	 */
	private static String getPortsEnclosureGrandparentId(ExUnoCollectionResult result, IResource port) {
		IResource bladeParent = getSingleParent(result, BladeDefinition.TYPE, port);
		if (bladeParent == null) {
			return null;
		}

		IResource enclosureParent = getSingleParent(result, EnclosureDefinition.TYPE, bladeParent);
		if (enclosureParent == null) {
			return null;
		}

		String enclosureId = null;
		if (enclosureParent.hasMetric("id")) {
			enclosureId = enclosureParent.getMetric("id").getStringValue();
		}
		return enclosureId;
	}

	private static IResource getSingleParent(ExUnoCollectionResult result, String parentType, IResource child) {
		List<IRelationship> parents = result.getRelationshipsToType(child.getUniqueId(), parentType);

		// Zero parents and several parents are both rejected, so an ambiguous case never picks one
		// parent arbitrarily.
		if (parents.size() != 1) {
			ExUnoLogger.warn("Cannot determine which single " + parentType + " is the proper parent to " +
					child.getUniqueId() + ". Found " + parents.size() + " parents.");
			return null;
		}

		return result.getResourceById(getParentIdFromRelationship(parents, child.getUniqueId()));
	}

	/**
	 * The child may be either end of the relationship, so the parent is taken as the other end.
	 */
	private static String getParentIdFromRelationship(List<IRelationship> listWithSingleRelationship, String childId) {
		IRelationship relationship = listWithSingleRelationship.get(0);
		if (relationship.getResourceOneId().equals(childId)) {
			return relationship.getResourceTwoId();
		}

		return relationship.getResourceOneId();
	}

	private static IResource getEnclosure(ExUnoCollectionResult result) throws ExUnoException {
		// Throws when there is more than one enclosure; createOaRelationships turns that exception
		// into a warning.
		if (result.getResourcesOfType(EnclosureDefinition.TYPE).size() > 1) {
			throw new ExUnoException("There should only be one enclosure per OA");
		}

		Iterator<IResource> iterator = result.getResourcesOfType(EnclosureDefinition.TYPE).iterator();
		if (iterator.hasNext()) {
			return iterator.next();
		}

		return null;
	}

	private static Map<String, IResource> getResourceByMetric(
			ExUnoCollectionResult result,
			String resourceType,
			String metricType) {
		// Resources sharing a metric value overwrite each other, so the last one in the order
		// getResourcesOfType returns wins.
		Map<String, IResource> resMap = new HashMap<>();

		for (IResource resource : result.getResourcesOfType(resourceType)) {
			if (resource.hasMetric(metricType)) {
				resMap.put(resource.getMetric(metricType).getStringValue(), resource);
			} else {
				ExUnoLogger.info(resourceType + " resource " + resource.getUniqueId() + " does not have metric " +
						metricType);
			}
		}

		return resMap;
	}

	private static Map<String, IResource> getResourceByCompositeMetrics(
			ExUnoCollectionResult result,
			String resourceType,
			List<String> metricTypes) {
		Map<String, IResource> resMap = new HashMap<>();

		for (IResource resource : result.getResourcesOfType(resourceType)) {
			String compositeKey = buildCompositeKey(resource, metricTypes);
			// A resource lacking any of the key metrics is left out of the map, so none of its
			// ports can be matched to it.
			if (compositeKey != null) {
				resMap.put(compositeKey, resource);
			}
		}

		return resMap;
	}

	private static String buildCompositeKey(IResource resource, List<String> metricTypes) {
		List<String> values = new ArrayList<>();
		// Values are joined in the order of metricTypes, so the lookup key built in
		// addInterconnectToInterconnectPortRelationship must also list the enclosure before the
		// id; for example, "E" and "1" give "E,1".
		for (String type : metricTypes) {
			if (resource.hasMetric(type)) {
				values.add(resource.getMetricStringValue(type));
			} else {
				ExUnoLogger.info(resource.getType() + " resource " + resource.getUniqueId() +
						" does not have metric " + type + ". Cannot create relationship based on composite key.");
				return null;
			}
		}

		return createCompositeKeyFromValues(values);
	}

	private static String createCompositeKeyFromValues(List<String> orderedMetricValues) {
		return String.join(",", orderedMetricValues);
	}
}
