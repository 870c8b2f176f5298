package com.garterel.hpe.oneview.definitions

import com.garterel.exuno.definition.CollectionResultDefinition
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.hpe.oneview.resources.Enclosure
import com.garterel.hpe.oneview.resources.Interconnect
import com.garterel.hpe.oneview.resources.Port
import com.garterel.hpe.oneview.resources.ServerHardware

/** The relationships collected between the resources. */
internal val RELATIONSHIP_DEFINITIONS: List<OneViewRelationshipDefinition> =
    Enclosure.RELATIONSHIP_DEFINITIONS + Interconnect.RELATIONSHIP_DEFINITIONS

/**
 * What a OneView collection gives: enclosures, server hardware, interconnects and their ports, the relationships
 * between them, and the errors collection may record.
 */
val COLLECTION_RESULT_DEFINITION: ICollectionResultDefinition = CollectionResultDefinition()
    .withResourceDefinitions(listOf(Enclosure.DEFINITION, ServerHardware.DEFINITION, Interconnect.DEFINITION, Port.DEFINITION))
    .withRelationshipDefinitions(RELATIONSHIP_DEFINITIONS)
    .withErrorDefinitions(ErrorDefinitions.ALL)
