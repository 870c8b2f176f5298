/*
 * Lists the severity levels that CollectionBuilder assigns to each endpoint it queries.
 */
package com.garterel.hpe._3par

enum class EndpointCriticality {
    INFO, DEBUG, WARNING, ERROR
}
