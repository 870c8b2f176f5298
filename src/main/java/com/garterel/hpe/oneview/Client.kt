/*
 * Runs caller work inside a logged-in OneView session and turns HTTP responses into JSON objects,
 * member lists and next-page links. The session helper logs in a stateless client, passes the
 * block a client bound to the session id, then logs out and closes before settling its own future.
 * The parse helpers log and drop malformed parts instead of failing.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.common.ExUnoException
import com.garterel.hpe.oneview.definitions.ErrorDefinitions
import com.garterel.pendant.JsonException
import com.garterel.pendant.JsonObject
import com.garterel.pendant.JsonValue
import com.garterel.pendant.vertx.asDocumentRoot
import com.vmware.kotluno.logSuppressedException
import io.vertx.core.Future
import io.vertx.core.Promise
import io.vertx.core.Vertx
import io.vertx.core.buffer.Buffer
import io.vertx.core.json.DecodeException
import io.vertx.ext.web.client.HttpResponse
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * If login fails, the client is closed and the result fails without running the block; otherwise
 * logout and close run whether the block succeeded or failed.
 */
fun <T : Any> withAuthenticatedClient(
  connectionInfo: TypedConnectionInfo,
  vertx: Vertx,
  block: (AuthenticatedClient) -> Future<T>
): Future<T> {
  val promise = Promise.promise<T>()

  logger.debug("Creating OneView stateless client")
  val statelessClient = StatelessClient(vertx, connectionInfo)
  statelessClient.login().onComplete { loginAr ->
    if (loginAr.failed()) {
      statelessClient.close()
      promise.fail(loginAr.cause())
    } else {
      logger.debug("Login succeeded; executing provided block")
      val sessionId = loginAr.result()!!
      block(AuthenticatedClientImpl(statelessClient, sessionId)).onComplete { blockAr ->
        statelessClient.logout(sessionId).onComplete { logoutAr ->
          if (logoutAr.succeeded()) {
            logger.debug("Logout succeeded")
          } else {
            val e = logoutAr.cause()
            // A failed logout is logged and recorded but never replaces the block's outcome, so
            // the returned future carries only the block's result or error.
            logSuppressedException("Logout failed", e)
            ErrorDefinitions.LOGOUT.record()
          }
          logger.debug("Closing stateless client")
          statelessClient.close()
          if (blockAr.succeeded()) {
            promise.complete(blockAr.result())
          } else {
            promise.fail(blockAr.cause())
          }
        }
      }
    }
  }
  // authenticate, execute the block then cleanly deauth
  return promise.future()
}


/**
 * A body that is not valid JSON raises ExUnoException with the decode error as cause, and a null
 * body raises EmptyResponseBodyException.
 */
internal fun parseJsonBody(response: HttpResponse<Buffer>): JsonObject {
  logger.debug("Parsing HTTP response as a JSON object")
  val body = try {
    response.bodyAsJsonObject()
  } catch (e: DecodeException) {
    throw ExUnoException("Failed to parse HTTP response body as JSON", e)
  } ?: throw AuthenticatedClient.EmptyResponseBodyException()
  return body.asDocumentRoot()
}

/**
 * An unreadable members field gives an empty list, and entries that are not objects are skipped,
 * so [{...}, 5, {...}] yields two objects.
 */
internal fun parseMembers(root: JsonObject): List<JsonObject> = try {
  root.dig("members").asJsonArray()
} catch (e: JsonException) {
  logSuppressedException("Error parsing members array", e)
  emptyList<JsonValue>()
}.mapNotNull { element ->
  try {
    element.asJsonObject()
  } catch (e: JsonException) {
    logSuppressedException("Error parsing entry as JSON object", e)
    null
  }
}

/**
 * A nextPageUri that cannot be read as a nullable string is logged and gives null, the same result
 * as a JSON null.
 */
internal fun parseNextPageUri(root: JsonObject): String? = try {
  root.dig("nextPageUri").asNullableString()
} catch (e: JsonException) {
  logSuppressedException("Could not get URI to next page", e)
  null
}
