/*
 * Checks that a collection result keeps what it is given and finds relatives by ID and type,
 * querying relationships from both ends, then checks metric values, default categories and event
 * order.
 */
package com.garterel.exuno.result;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExUnoCollectionResultTest {

    /**
     * Each resource's single metric is a key metric id holding its name.
     */
    private static ExUnoResource resource(String type, String name) {
        return new ExUnoResource(type, type, name,
                new ExUnoMetric("id", "ID", name, com.garterel.exuno.common.ExUnoMetricClass.KEY));
    }

    @Test
    void childrenAndRelationshipsAreFoundByIdAndType() {
        ExUnoResource enclosure = resource("enclosure", "enc1");
        ExUnoResource bladeOne = resource("blade", "blade1");
        ExUnoResource bladeTwo = resource("blade", "blade2");
        ExUnoResource fan = resource("fan", "fan1");
        ExUnoCollectionResult result = new ExUnoCollectionResult()
                .withResources(Arrays.asList(enclosure, bladeOne, bladeTwo, fan))
                .withRelationships(Arrays.asList(
                        new ExUnoRelationship(enclosure, bladeOne),
                        // the same parent/child the other way round, and a duplicate that is dropped
                        new ExUnoRelationship(IRelationship.Type.PARENT_CHILD, bladeTwo, IRelationship.Role.CHILD, enclosure, IRelationship.Role.PARENT),
                        new ExUnoRelationship(enclosure, bladeOne),
                        new ExUnoRelationship(enclosure, fan),
                        new ExUnoRelationship(IRelationship.Type.COMPANIONS, bladeOne, bladeTwo)));

        // Five given, the repeated enclosure-bladeOne one dropped: 5 - 1 = 4.
        assertEquals(4, result.getRelationships().size());
        // bladeTwo counts as a child although its relationship names it first with role CHILD; the
        // fan is left out by type.
        assertEquals(Arrays.asList(bladeOne, bladeTwo), result.getChildrenOf(enclosure.getUniqueId(), "blade"));
        assertTrue(result.getChildrenOf(bladeOne.getUniqueId(), "blade").isEmpty());

        // Asked from bladeTwo, the relationship to the enclosure has the enclosure as resource
        // two.
        List<IRelationship> toEnclosure = result.getRelationshipsToType(bladeTwo.getUniqueId(), "enclosure");
        assertEquals(1, toEnclosure.size());
        assertEquals(enclosure.getUniqueId(), toEnclosure.get(0).getResourceTwoId());
        // The companions relationship is found from bladeTwo too.
        assertEquals(1, result.getRelationshipsToType(bladeTwo.getUniqueId(), "blade").size());
    }

    @Test
    void metricsAndResourcesKeepWhatTheyAreGiven() {
        ExUnoMetric status = new ExUnoMetric("status", "Status", 2);
        // Built with the number 2, the metric takes the string value and reports STRING as its
        // type.
        status.setValue("Degraded");
        assertEquals("Degraded", status.getStringValue());
        assertEquals(com.garterel.exuno.common.ExUnoDataType.STRING, status.getDataType());

        // null optional arguments take their defaults
        assertEquals("Uncategorized", new ExUnoMetric("t", "T", "v", null, null, null, null, null).getCategory());

        ExUnoResource fan = resource("fan", "fan1");
        fan.addEvent(new ExUnoEvent("z_event", "Z Event", "second"));
        fan.addEvent(new ExUnoEvent("a_event", "A Event", "first"));
        // toString leaves event order alone: the first event added stays first, though a_event
        // sorts before z_event.
        fan.toString();
        assertEquals("z_event", fan.getEvents().get(0).getType());
    }
}
