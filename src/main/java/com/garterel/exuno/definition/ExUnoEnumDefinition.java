package com.garterel.exuno.definition;

/**
 * The values an enumerated metric may take.
 */
public class ExUnoEnumDefinition {
}
