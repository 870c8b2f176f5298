package com.garterel.exuno.health;

/**
 * Marks a condition that tells whether a metric's value is healthy (see
 * {@link com.garterel.exuno.definition.MetricDefinition#healthyWhen(IHealthIndicator)}).
 */
public interface IHealthIndicator {
}
