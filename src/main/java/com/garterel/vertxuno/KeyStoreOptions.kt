package com.garterel.vertxuno

import java.nio.file.Path

class KeyStoreOptions(
    /**
     * The path to the keystore within the file system.
     */
    val path: Path,

    /**
     * The passcode for this keystore.
     */
    private val password: String
) {
    /**
     * Export this instance to a vertx configuration.
     */
    fun toVertx() = io.vertx.core.net.KeyStoreOptions()
        .apply {
            // BCFKS keystores are read with the BCFIPS provider set below.
            type = "BCFKS"

            provider = "BCFIPS"

            // Qualified this is needed because bare names inside apply resolve to the vertx
            // object's properties.
            path = this@KeyStoreOptions.path.toString()
            password = this@KeyStoreOptions.password
        }
}
