/*
 * Wraps a Vert.x object's backing map as a root JsonObject with an empty path.
 */
package com.garterel.pendant.vertx

import com.garterel.pendant.JsonObject

fun io.vertx.core.json.JsonObject.asDocumentRoot(): JsonObject {
  return JsonObjectImpl(this.map, emptyList())
}
