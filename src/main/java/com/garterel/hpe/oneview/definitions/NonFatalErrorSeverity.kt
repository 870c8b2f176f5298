package com.garterel.hpe.oneview.definitions

/**
 * Defines the severity of a single error definition.
 *
 */
enum class NonFatalErrorSeverity {
    /**
     * The default severity.
     */
    STANDARD,
    /**
     * High-severity errors are reserved for critical issues.
     */
    CRITICAL
}
