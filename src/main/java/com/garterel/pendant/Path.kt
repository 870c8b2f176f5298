/*
 * Names the function type that resolves one path segment against a JSON value.
 */
package com.garterel.pendant

private typealias SegmentProcessor = (JsonValue, String) -> JsonValue
