package com.garterel.vertxuno

import com.garterel.exuno.definition.IParameterDefinition

/**
 * Definitions for the keystore path and password that KeyStoreOptions takes.
 */
class KeyStoreParameterDefinitions(
    /**
     * The path to the keystore within the file system.
     */
    val path: IParameterDefinition,

    /**
     * The passcode for this keystore.
     */
    val password: IParameterDefinition
)
