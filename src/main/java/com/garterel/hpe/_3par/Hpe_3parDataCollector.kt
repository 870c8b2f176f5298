/*
 * Exposes the collector to the ExUno framework. It names the collector and declares its connection
 * parameters, test result types, six resource types and the relationships between them.
 * validation, connection testing and collection are each forwarded to a companion helper:
 * Hpe_3parConnectionInfoDefinition, Hpe_3parTester and Hpe_3parCollector. The class keeps no
 * state, so every call builds its definitions or client anew.
 */
package com.garterel.hpe._3par

import com.garterel.exuno.ISelfDescribingDataCollector
import com.garterel.exuno.definition.CollectionResultDefinition
import com.garterel.exuno.definition.ICollectionResultDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.RelationshipDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.exuno.result.ICollectionResult
import com.garterel.exuno.result.ITestConnectionResult
import com.garterel.exuno.definition.ITestConnectionResultDefinition
import com.garterel.hpe._3par.definitions.ArrayDefinition
import com.garterel.hpe._3par.definitions.CPGDefinition
import com.garterel.hpe._3par.definitions.ControllerNodeDefinition
import com.garterel.hpe._3par.definitions.DiskDefinition
import com.garterel.hpe._3par.definitions.PortDefinition
import com.garterel.hpe._3par.definitions.RESOURCE_ARRAY_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_CONTROLLER_NODE_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_CPG_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_DISK_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_PORT_TYPE
import com.garterel.hpe._3par.definitions.RESOURCE_VIRTUAL_VOLUME_TYPE
import com.garterel.hpe._3par.definitions.VirtualVolumeDefinition

/**
 * Stateless: each method either returns a constant or delegates, so one instance can serve
 * repeated calls.
 */
class Hpe_3parDataCollector : ISelfDescribingDataCollector {

    override fun getCollectorType(): String = "hpe_3par"
    override fun getCollectorDescription(): String = "VMware Data Collector for HPE 3PAR"
    override fun getCollectorLabel(): String = "HPE 3PAR Data Provider"
    override fun getCollectorVersion(): String = "1.0.0"
    
    /**
     * The test result types declared here include the connect and API-version types that
     * Hpe_3parTester.testConnection reports.
     */
    override fun describeTestConnectionResult(): ITestConnectionResultDefinition = Hpe_3parTester.getTestConnectionResultDefinition()
    /**
     * Registers the six resource definitions, then six relationships, each naming two resource
     * type constants. These link array to controller node and array to virtual volume, virtual
     * volume to CPG, port to disk, and controller node to port. The last one links port to port
     * and is marked as a companionship rather than a plain relationship. The relationship types
     * all appear among the six resource definitions registered above.
     */
    override fun describeCollectionResult(): ICollectionResultDefinition =
        CollectionResultDefinition()
            .withResourceDefinition(ArrayDefinition.definition)
            .withResourceDefinition(ControllerNodeDefinition.definition)
            .withResourceDefinition(CPGDefinition.definition)
            .withResourceDefinition(VirtualVolumeDefinition.definition)
            .withResourceDefinition(DiskDefinition.definition)
            .withResourceDefinition(PortDefinition.definition)
            .withRelationshipDefinition(RelationshipDefinition(RESOURCE_ARRAY_TYPE, RESOURCE_CONTROLLER_NODE_TYPE))
            .withRelationshipDefinition(RelationshipDefinition(RESOURCE_ARRAY_TYPE, RESOURCE_VIRTUAL_VOLUME_TYPE))
            .withRelationshipDefinition(RelationshipDefinition(RESOURCE_VIRTUAL_VOLUME_TYPE, RESOURCE_CPG_TYPE))
            .withRelationshipDefinition(RelationshipDefinition(RESOURCE_PORT_TYPE, RESOURCE_DISK_TYPE))
            .withRelationshipDefinition(RelationshipDefinition(RESOURCE_CONTROLLER_NODE_TYPE, RESOURCE_PORT_TYPE))
            .withRelationshipDefinition(RelationshipDefinition(RESOURCE_PORT_TYPE, RESOURCE_PORT_TYPE).asCompanionship())
    /**
     * Built fresh from the same companion function that validateConnectionInfo uses, so changing a
     * parameter there changes both the description and the validation.
     */
    override fun describeConnectionInfo(): IConnectionInfoDefinition = Hpe_3parConnectionInfoDefinition.getConnectionInfoDefinition()

    /**
     * Validation uses only the parameter definition; unlike testConnection, it creates no Client.
     */
    override fun validateConnectionInfo(connectionInfo: ConnectionInfo): ITestConnectionResult = describeConnectionInfo().validate(connectionInfo)
    /**
     * The tester's default argument builds a real Client from connectionInfo.
     */
    override fun testConnection(connectionInfo: ConnectionInfo): ITestConnectionResult = Hpe_3parTester.testConnection(connectionInfo)
    /**
     * Collection opens its own client, independent of any client used by testConnection.
     */
    override fun collect(connectionInfo: ConnectionInfo): ICollectionResult = Hpe_3parCollector.collect(connectionInfo)
}
