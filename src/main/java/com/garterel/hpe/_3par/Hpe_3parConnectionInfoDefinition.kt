/*
 * Declares the connection parameters the collector accepts and the rules ConnectionInfoDefinition
 * applies to them. The same definition is used both to describe the collector and to validate
 * connection info.
 */
package com.garterel.hpe._3par

import com.garterel.exuno.definition.BoundedIntegerParameterDefinition
import com.garterel.exuno.definition.ConnectionInfoDefinition
import com.garterel.exuno.definition.HostnameParameterDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ParameterDefinition
import com.garterel.exuno.definition.PortParameterDefinition
import com.garterel.exuno.definition.SslParameterDefinition

class Hpe_3parConnectionInfoDefinition {
    companion object {
        fun getConnectionInfoDefinition(): IConnectionInfoDefinition =
            ConnectionInfoDefinition()
                .with(ParameterDefinition("username"))
                .with(ParameterDefinition("password"))
                .with(HostnameParameterDefinition("host").acceptFqdn().acceptShortName().acceptIpv4())
                .with(SslParameterDefinition("ssl_config").asOptionalWithDefault("No Verify"))
                .with(PortParameterDefinition("port").asOptional())
                .with(BoundedIntegerParameterDefinition("connection_timeout")
                        .withMin(1)
                        .asOptionalWithDefault(15)
                        .withDescription("Time (in seconds) to attempt to connect with the HPE 3PAR REST API.")
                )
    }
}
