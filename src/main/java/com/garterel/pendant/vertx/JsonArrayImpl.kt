/*
 * Presents a JSON list as a JsonArray whose iterated elements carry their own paths.
 */
package com.garterel.pendant.vertx

import com.garterel.pendant.JsonArray

internal class JsonArrayImpl(
  private val list: List<Any?>,
  private val path: Iterable<String>
) : JsonArray {

  override operator fun iterator(): Iterator<JsonValueImpl> {
    // Element 2 under path ["a"] gets path ["a", "2"].
    return list.asSequence().mapIndexed { index, value -> JsonValueImpl(value, path + index.toString()) }.iterator()
  }

}
