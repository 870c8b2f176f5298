/*
 * Maps the SSL mode derived from a ConnectionInfo onto a TlsConfig. No SSL and unverified SSL both
 * get NoVerify. Verified SSL gets Fips140, with key and trust store options parsed from the
 * connection info, when FIPS is enabled, and the JVM-default Verify policy otherwise.
 */
package com.garterel.vertxuno

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.request.ConnectionInfo
import com.vmware.kotluno.teaspoon.SslConfig
import com.vmware.kotluno.teaspoon.getSslConfig

/**
 * A transformation of [ConnectionInfo] that only includes the details relevant to TLS config.
 */
class TlsConfig internal constructor(
    val tlsRequested: Boolean,
    val verificationPolicy: TlsVerificationPolicy
) {
    companion object {
        @JvmStatic @Throws(ExUnoException::class)
        fun fromConnectionInfo(connectionInfo: ConnectionInfo): TlsConfig =
            when (getSslConfig(connectionInfo)) {
                // With TLS off, the policy is still NoVerify rather than null, so verify can be
                // read without a check.
                SslConfig.NoSsl -> TlsConfig(false, TlsVerificationPolicy.NoVerify)
                SslConfig.NoVerify -> TlsConfig(true, TlsVerificationPolicy.NoVerify)
                SslConfig.Verify -> TlsConfig(
                    true,
                    when (connectionInfo.isFipsEnabled) {
                        true -> TlsVerificationPolicy.Fips140(
                            parseKeyStoreOptions(connectionInfo, KEY_STORE_DEFINITIONS),
                            parseKeyStoreOptions(connectionInfo, TRUST_STORE_DEFINITIONS)
                        )
                        false -> TlsVerificationPolicy.Verify
                    }
                )
            }
    }
}
