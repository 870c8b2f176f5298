/*
 * Limits how many asynchronous tasks run at once. execute either starts a task immediately, taking
 * one of the permits counted by active, or queues it and returns the future of its promise. When a
 * running task's future completes, startNextTask hands that same permit to the next queued task,
 * and active drops only once the queue is empty. The counter and the queue are both guarded by the
 * instance's monitor.
 */
package com.garterel.vertxuno

import io.vertx.core.Future
import io.vertx.core.Promise
import mu.KotlinLogging
import java.util.LinkedList
import java.util.Queue

private val logger = KotlinLogging.logger {}

/**
 * Simple throttler component that only allows [permits] executions of asynchronous functions to be active at a time.
 * Tasks submitted while no permit is available are queued and started as running tasks complete.
 */
class Throttler<T>(
        private val permits: Int
) {
    init {
        require(permits > 0) { "Number of permits must be positive" }

        log("Constructing with $permits permits")
    }

    private data class DeferredTask<T>(
            val block: () -> Future<T>,
            val promise: Promise<T>,
            val name: String?
    ) {
        /**
         * super here is Any, so this prints the class name and identity hash rather than the data
         * class fields.
         */
        override fun toString() = "${super.toString()} with name $name"
    }

    private var active = 0

    private val queue: Queue<DeferredTask<T>> = LinkedList()

    private fun startNextTask() {
        // Only the poll and the counter update happen under the lock; the polled task runs outside
        // it.
        val task = synchronized(this) {
            log("Attempting to fetch the next task in the queue")
            val task = queue.poll() ?: run {
                // The finished task's permit is released only when nothing is waiting; otherwise
                // it passes straight to the polled task.
                active--
                log("No more tasks in the queue; active count reduced to $active")
                return
            }
            task
        }
        log("Executing next task from queue; queue size is now ${queue.size}")

        (try { task.block() } catch (e: Exception) { Future.failedFuture(e) }).onComplete {
            if (it.succeeded()) {
                log("Task succeeded; completing returned future")
                task.promise.complete(it.result())
            } else {
                log("Task failed; failing returned future")
                task.promise.fail(it.cause())
            }
            startNextTask()
        }
    }

    fun execute(name: String? = null, block: () -> Future<T>): Future<T> = synchronized(this) {
        if (active < permits) {
            active++
            log("Permit was available; executing task now; number of active tasks is $active")
            val promise = Promise.promise<T>()
            (try { block() } catch (e: Exception) { Future.failedFuture(e) }).onComplete {
                // This runs before the caller's promise completes, so the next queued task starts
                // first.
                startNextTask()
                if (it.succeeded()) {
                    promise.complete(it.result())
                } else {
                    promise.fail(it.cause())
                }
            }
            promise.future()
        } else {
            val promise = Promise.promise<T>()
            queue += DeferredTask(block, promise, name)
            log("No permits available; task was queued; queue size is now ${queue.size}")
            promise.future()
        }
    }

    private inline fun log(message: String) = logger.trace("$this: $message")
}
