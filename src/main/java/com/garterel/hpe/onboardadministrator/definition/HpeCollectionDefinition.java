/*
 * Builds, once in a static initializer, the collection-result definition that registers seven
 * resource definitions and the type pairs linking them. The pairs start from the enclosure type:
 * enclosure to fan, power supply, blade and interconnect, and blade to port. Interconnect port is
 * paired with both interconnect and port, so it has two parent types. Reading DEFINITION first
 * initialises each resource class's own static DEFINITION and TYPE.
 */
package com.garterel.hpe.onboardadministrator.definition;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.definition.CollectionResultDefinition;
import com.garterel.exuno.definition.RelationshipDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.hpe.onboardadministrator.definition.resources.BladeDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.EnclosureDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.FanDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.InterconnectPortDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PortDefinition;
import com.garterel.hpe.onboardadministrator.definition.resources.PowerSupplyDefinition;

public class HpeCollectionDefinition {
    /**
     * Assigned only after the whole builder chain below completes, so it stays null if any step
     * throws.
     */
    public static CollectionResultDefinition DEFINITION;

    static{
        try{
            DEFINITION = new CollectionResultDefinition()
                    .withResourceDefinition(FanDefinition.DEFINITION)
                    .withResourceDefinition(EnclosureDefinition.DEFINITION)
                    .withResourceDefinition(BladeDefinition.DEFINITION)
                    .withResourceDefinition(InterconnectDefinition.DEFINITION)
                    .withResourceDefinition(InterconnectPortDefinition.DEFINITION)
                    .withResourceDefinition(PortDefinition.DEFINITION)
                    .withResourceDefinition(PowerSupplyDefinition.DEFINITION)

                    .withRelationshipDefinition(new RelationshipDefinition(EnclosureDefinition.TYPE, FanDefinition.TYPE))
                    .withRelationshipDefinition(new RelationshipDefinition(EnclosureDefinition.TYPE, PowerSupplyDefinition.TYPE))
                    .withRelationshipDefinition(new RelationshipDefinition(EnclosureDefinition.TYPE, BladeDefinition.TYPE))
                    .withRelationshipDefinition(new RelationshipDefinition(BladeDefinition.TYPE, PortDefinition.TYPE))
                    .withRelationshipDefinition(new RelationshipDefinition(InterconnectDefinition.TYPE, InterconnectPortDefinition.TYPE))
                    .withRelationshipDefinition(new RelationshipDefinition(EnclosureDefinition.TYPE, InterconnectDefinition.TYPE))
                    .withRelationshipDefinition(new RelationshipDefinition(PortDefinition.TYPE, InterconnectPortDefinition.TYPE));

        }
        catch (DuplicateEntryException e){
            // A DuplicateEntryException from the builder chain is logged as a warning and
            // swallowed, so DEFINITION is left null instead of class initialisation failing.
            ExUnoLogger.warn(e.getMessage(), e);
        }
    }
}
