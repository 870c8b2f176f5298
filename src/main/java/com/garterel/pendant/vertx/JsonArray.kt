/*
 * Wraps a Vert.x array's backing list as a root JsonArray with an empty path.
 */
package com.garterel.pendant.vertx

import com.garterel.pendant.JsonArray

fun io.vertx.core.json.JsonArray.asDocumentRoot(): JsonArray {
  return JsonArrayImpl(this.list, emptyList())
}
