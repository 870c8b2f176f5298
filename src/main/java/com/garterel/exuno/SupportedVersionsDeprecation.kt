package com.garterel.exuno

/** Deprecation message for the Supported Versions infrastructure. */
private const val SUPPORTED_VERSIONS_DEPRECATED = "Supported Versions infrastructure has been deprecated and will be removed" +
        " in Ex Uno 7"
