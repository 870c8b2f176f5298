package com.garterel.exuno.common

import com.garterel.exuno.definition.ExUnoDefinition
import com.garterel.exuno.definition.IErrorDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoError
import com.garterel.exuno.result.IError
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Provides a wrapper around the [InheritableThreadLocal] storing errors found during collection
 * so users can add errors without having to know anything about the inner workings of how the Collector is used
 */
open class ExUnoErrorCollection {
    /**
     * All state is static and per thread. InheritableThreadLocal hands threads started after set()
     * the same map instance as their parent, so children add into it concurrently. That is why the
     * map is a ConcurrentHashMap and each per-type list is synchronized.
     */
    companion object {

        /***********************************************************************************************************
         * Data
         **********************************************************************************************************/
        private val THREAD_LOCAL_ERRORS: InheritableThreadLocal<ConcurrentHashMap<String, MutableCollection<ExUnoErrorData>>>

        /***********************************************************************************************************
         * Initializer
         **********************************************************************************************************/
        init {
            //Create the Thread Local
            THREAD_LOCAL_ERRORS = InheritableThreadLocal()
        }


        /***********************************************************************************************************
         * Static Methods
         **********************************************************************************************************/


        /**
         * Returns true if the Error Collection has been set in this Thread
         *
         * @return true if the Error Collection has been set in this Thread
         */
        @JvmStatic
        fun isSet(): Boolean = THREAD_LOCAL_ERRORS.get() != null


        /**
         * Sets the Error Collection Thread Local
         */
        @JvmStatic
        fun set() {
            ExUnoLogger.trace("Setting ThreadLocal ExUnoErrorCollection")
            // Replaces any map already set in this thread, so earlier errors are dropped from it.
            // Threads started before this call keep the previous map.
            THREAD_LOCAL_ERRORS.set(ConcurrentHashMap<String, MutableCollection<ExUnoErrorData>>())
            ExUnoLogger.trace("ThreadLocal ExUnoErrorCollection Set")
        }


        /**
         * Unsets the Error Collection Thread Local
         */
        @JvmStatic
        fun unset() {
            ExUnoLogger.trace("Unsetting ThreadLocal ExUnoErrorCollection")
            // Only this thread loses its reference. Child threads that inherited the map still
            // hold it and can still add to it.
            THREAD_LOCAL_ERRORS.remove()
            ExUnoLogger.trace("ThreadLocal ExUnoErrorCollection Unset")
        }


        /**
         * Clears all errors from the error Collection
         *
         * Ideally this should not be used. No error should be added that should be removed.
         * However this is a convenience method to allow errors to be cleaned up in the event of a critical error.
         */
        @JvmStatic
        fun clear() {
            val allErrors: ConcurrentHashMap<String, MutableCollection<ExUnoErrorData>>? = THREAD_LOCAL_ERRORS.get()
            if (allErrors == null) {
                ExUnoLogger.trace("Not clearing Errors because the Error Collection is not initialized")
            } else {
                // Empties the shared instance, so child threads that inherited it see it emptied
                // too.
                allErrors.clear()
            }
        }


        /***********************************************************************************************************
         * addError
         **********************************************************************************************************/
        /**
         * Adds the provided [errorType] with a single [errorDataText] attached.
         * Attempting to add an error to an uninitialized Error Collector only logs that the error could not be added
         *
         * @param errorType Type of error
         * @param errorDataText Description of the error
         */
        @JvmStatic
        fun addError(errorType: String?, errorDataText: String?) {
            addError(errorType, ExUnoErrorData(errorDataText))
        }


        /**
         * Adds the provided [errorType] with the provided [ExUnoErrorData], or with no data attached if none is given.
         * Attempting to add an error to an uninitialized Error Collector only logs that the error could not be added
         *
         * @param errorType      Type of Error
         * @param errorDataPoint Error instance specific description of the error
         */
        @JvmStatic
        @JvmOverloads
        fun addError(
            errorType: String?,
            errorDataPoint: ExUnoErrorData = ExUnoErrorData()
        ) {
            // A null type is stored under "unknown", so all untyped errors share one list.
            val error: String = errorType ?: "unknown"

            val errors: ConcurrentHashMap<String, MutableCollection<ExUnoErrorData>>? = THREAD_LOCAL_ERRORS.get()

            if (errors == null) {
                //There is no Error Collector to log to
                ExUnoLogger.error(
                    "Failed to add error: ExUnoErrorCollection was not set." //Use this logger to capture the error
                )
            } else {
                //Need this outside of the add status to have it saved in while using the logError function
                val errorData: MutableCollection<ExUnoErrorData> = errors.computeIfAbsent(
                    error
                ) { Collections.synchronizedList(ArrayList<ExUnoErrorData>()) }
                // The list comes from an atomic computeIfAbsent, so concurrent first adds of one
                // type share a single list.
                errorData.add(errorDataPoint)
                // Logged after adding, so the count in the message includes this point. The first
                // error of a type logs as type|1.
                logError(error, errorDataPoint, errorData)
            }
        }


        /**
         * Logs the provided [errorType], [errorDataPoint], and error [errorData]
         *
         * @param errorType      Type of error
         * @param errorDataPoint specific Unique information about the error
         * @param errorData      All error info for the provided [errorType]
         */
        private fun logError(
            errorType: String,
            errorDataPoint: ExUnoErrorData,
            errorData: Collection<ExUnoErrorData>
        ) {
            // A type with no definition is logged at error level with only its count and skips the
            // severity mapping below. Nothing is logged if no logger is available.
            val errorDefinition: IErrorDefinition = try {
                ExUnoDefinition.getErrorDefinition(
                    errorType
                )
            } catch (e: DefinitionNotFoundException) {
                // Definition not found. Use a simpler way to log the error without relying on the definition
                ExUnoLogger.get()?.let {
                    if (it.isErrorEnabled) {
                        it.error("Unknown Error: $errorType|${errorData.size}")
                    }
                }
                return
            }

            // Built from this one point only, so the message describes this occurrence, not the
            // whole list.
            val error: ExUnoError = errorDefinition.toError(listOf(errorDataPoint))


            val logMessage = ("Ex Uno Error: $errorType|${errorData.size}" +
                    System.lineSeparator() + "                         " + error.message)

            // Fatal logs at fatal, critical at warn, everything else at info. Fatal wins if both
            // flags are set.
            if (errorDefinition.isFatal) {
                ExUnoLogger.fatal(logMessage)
            } else if (errorDefinition.isCritical) {
                ExUnoLogger.warn(logMessage)
            } else {
                ExUnoLogger.info(logMessage)
            }
        }


        /**
         * The errors collected in this Thread, or an empty list if the Error Collection is not set
         */
        @JvmStatic
        val errors: List<IError>
            get() {
                val collectedErrors: ConcurrentHashMap<String, MutableCollection<ExUnoErrorData>>? = THREAD_LOCAL_ERRORS.get()

                return when {
                    // An unset collection yields an empty list plus an error log, so the result
                    // alone does not distinguish it from having no errors.
                    collectedErrors == null -> {
                        //ExUno is not initialized
                        ExUnoLogger.error("Could not retrieve errors: the error collector is not initialized.")
                        emptyList()
                    }
                    else -> {
                        // One IError per type, in ConcurrentHashMap iteration order, not insertion
                        // order.
                        collectedErrors.map { (errorType, errorData) ->
                            synchronized(errorData) {
                                // Holding the list's own lock keeps concurrent addError calls from
                                // changing it during conversion. synchronizedList requires this
                                // lock for iteration.
                                ExUnoDefinition.toError(
                                    errorType, errorData
                                )
                            }
                        }
                    }
                }
            }
    }
}
