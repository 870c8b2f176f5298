package com.garterel.exuno.common

import java.util.SortedMap

private const val ID_FORMAT_IS_INTERNAL = "The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers"


open class ResourceIdBuilder(resourceType: String?) {

    private var delimiter: String = " | "
    @get:JvmName("getDelimiterProperty")
    @Deprecated(ID_FORMAT_IS_INTERNAL)
    var delimiterProperty: String
        get() = delimiter
        set(delimiter) {
            this.delimiter = delimiter
        }

    private var pointer: String = " => "
    @get:JvmName("getPointerProperty")
    @Deprecated(ID_FORMAT_IS_INTERNAL)
    var pointerProperty: String
        get() = pointer
        set(pointer) {
            this.pointer = pointer
        }

    private var includeMetricType: Boolean = true
    private var includeMetricValue: Boolean = true

    private val resourceType: String
    private val keyMetrics: SortedMap<String, String> = sortedMapOf()

    init {
        if (resourceType == null) {
            throw IllegalArgumentException("Resource Type may not be null")
        }
        this.resourceType = resourceType
    }

    /**
     * Constructor that adds a key metric and value upon construction
     *
     * @param resourceType name of the resource
     * @param metricType name of the key metric
     * @param metricValue value of the key metric
     */
    constructor(resourceType: String?, metricType: String?, metricValue: String?) : this(resourceType) {
        addKeyMetric(metricType, metricValue)
    }

    /**
     * Adds a key metric type and value to the components of the ID
     *
     * @param metricType key metric type
     * @param metricValue value of the key metric
     */
    open fun addKeyMetric(metricType: String?, metricValue: String?) {
        if (metricType != null && metricValue != null) {
            this.keyMetrics[metricType] = metricValue
        }
    }

    /**
     * Builds the resource ID from the resource type followed by the key metric types and values,
     * ordered by key metric type.
     *
     * @return The ID of the resource
     */
    open fun build(): String {
        val id = StringBuilder(resourceType)

        for ((metricType, metricValue) in keyMetrics) {
            if (includeMetricType && includeMetricValue) {
                id.append(delimiterProperty).append(metricType)
                    .append(pointerProperty).append(metricValue)
            } else if (includeMetricType) {
                id.append(delimiterProperty).append(metricType)
            } else if (includeMetricValue) {
                id.append(delimiterProperty).append(metricValue)
            }
        }
        return id.toString()
    }

    @Deprecated("The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers")
    open fun getDelimiter(): String {
        return delimiterProperty
    }

    @Deprecated("The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers")
    open fun setDelimiter(delimiter: String?) {
        if (delimiter != null) {
            delimiterProperty = delimiter
        }
    }

    @Deprecated("The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers")
    open fun getPointer(): String {
        return pointerProperty
    }

    @Deprecated("The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers")
    open fun setPointer(pointer: String?) {
        if (pointer != null) {
            pointerProperty = pointer
        }

    }

    @Deprecated("The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers")
    open fun setIncludeMetricType(includeMetricType: Boolean) {
        this.includeMetricType = includeMetricType
    }

    @Deprecated("The format of Ex Uno resource IDs is standardized and its implementation details should not be of interest to consumers")
    open fun setIncludeMetricValue(includeMetricValue: Boolean) {
        this.includeMetricValue = includeMetricValue
    }
}
