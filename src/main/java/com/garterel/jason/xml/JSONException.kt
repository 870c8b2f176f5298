package com.garterel.jason.xml

/**
 * Thrown when things are amiss while building or converting JSON.
 */
class JSONException : RuntimeException {

    constructor(message: String) : super(message) {

    }

    constructor(cause: Throwable) : super(cause.message, cause) {

    }

    constructor(message: String, cause: Throwable) : super(message, cause) {

    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
