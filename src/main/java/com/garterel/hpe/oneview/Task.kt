package com.garterel.hpe.oneview

/**
 * Model of an Async Task. Everything of importance is in the URI.
 */
internal class Task(val uri: String) {
    /**
     * The id is the text after the last slash; a trailing slash gives an empty id.
     */
    val id: String = uri.substringAfterLast("/")
    override fun toString(): String {
        return "task with ID $id"
    }
}
