package com.garterel.vertxuno

import io.vertx.ext.web.client.WebClientOptions
import io.vertx.kotlin.ext.web.client.webClientOptionsOf

/**
 * Represents the configuration of cert verification.
 */
sealed class TlsVerificationPolicy {
    abstract val verify: Boolean

    /** No TLS cert validation */
    object NoVerify : TlsVerificationPolicy() {
        override val verify = false
    }

    /** TLS cert validation against the JVM's default trust store */
    object Verify : TlsVerificationPolicy() {
        override val verify = true
    }

    /**
     * TLS cert validation against the connection info's trust store, with the connection info's key store.
     */
    class Fips140(
        internal val keyStoreOptions: KeyStoreOptions,
        internal val trustStoreOptions: KeyStoreOptions
    ) : TlsVerificationPolicy() {
        override val verify = true
    }

    /**
     * Produces a corresponding [WebClientOptions] instance with the verification policy applied.
     * [NoVerify] and [Verify] result in trivial setting of [WebClientOptions.setTrustAll] and
     * [WebClientOptions.setVerifyHost], and [Fips140] additionally results in the associated key and trust stores
     * being applied.
     */
    fun toVertxWebClientOptions(): WebClientOptions {
        // Both flags come from verify, so trustAll is on exactly when host checking is off;
        // NoVerify accepts any certificate for any host.
        val options = webClientOptionsOf(trustAll = !verify, verifyHost = verify)
        // Only Fips140 attaches stores. Verify leaves trust options unset, so the JVM default
        // trust store decides.
        if (this is Fips140) {
            logKeyStoreProvided(keyStoreOptions, "key")
            options.keyCertOptions = keyStoreOptions.toVertx()
            logKeyStoreProvided(trustStoreOptions, "trust")
            options.trustOptions = trustStoreOptions.toVertx()
        }
        return options
    }
}
