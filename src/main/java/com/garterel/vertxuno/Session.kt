package com.garterel.vertxuno

import io.vertx.core.Future
import io.vertx.core.Vertx
import java.util.concurrent.ExecutionException

/**
 * Runs asynchronous work to its end from blocking code: `Session().use { it.run { vertx -> ... } }`.
 *
 * Each [run] starts a Vert.x instance of its own from the calling thread, so the threads Vert.x starts inherit that
 * thread's inheritable thread locals. [close] closes the Vert.x instances this session started.
 */
class Session : Closeable {
    private val started = mutableListOf<Vertx>()

    /**
     * Calls [block] with a new Vert.x instance and blocks until the Future it returns completes.
     *
     * @return the Future's result
     * @throws Throwable the Future's failure
     */
    fun <T> run(block: (Vertx) -> Future<T>): T {
        val vertx = Vertx.vertx()
        // Recorded before block runs, so close() also closes an instance whose block threw.
        started += vertx
        try {
            return block(vertx).toCompletionStage().toCompletableFuture().get()
        } catch (e: ExecutionException) {
            // Unwrapped so the caller gets the Future's own failure rather than the wrapper.
            throw e.cause ?: e
        }
    }

    override fun close() {
        // Waits for each instance to close in turn; clearing the list makes a second close() do
        // nothing.
        started.forEach { it.close().toCompletionStage().toCompletableFuture().get() }
        started.clear()
    }
}
