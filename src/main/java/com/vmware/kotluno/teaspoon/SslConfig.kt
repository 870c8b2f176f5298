package com.vmware.kotluno.teaspoon

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.SslParameterDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.vmware.reprlib.Repr

/**
 * The connection's SSL configuration: whether TLS is used and whether the server's certificate is verified.
 */
enum class SslConfig(val verify: Boolean) {
    /**
     * NoSsl and NoVerify both have verify false, so verify alone does not tell whether TLS is
     * used.
     */
    NoSsl(false),
    NoVerify(false),
    Verify(true)
}

/**
 * Reads the SSL configuration from the connection info's `ssl_config` value.
 *
 * @throws ExUnoException if the value is not one of those of [SslParameterDefinition]
 */
@Throws(ExUnoException::class)
fun getSslConfig(connectionInfo: ConnectionInfo): SslConfig =
    when (val value = connectionInfo.get(ConnectionInfo.SSL_CONFIG)) {
        SslParameterDefinition.NO_SSL -> SslConfig.NoSsl
        SslParameterDefinition.NO_VERIFY -> SslConfig.NoVerify
        SslParameterDefinition.VERIFY -> SslConfig.Verify
        else -> throw ExUnoException("Unrecognized SSL configuration ${Repr.repr(value)}")
    }
