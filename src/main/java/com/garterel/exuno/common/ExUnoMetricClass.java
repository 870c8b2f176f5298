package com.garterel.exuno.common;

/**
 * The class of a metric: a measured value, a property of its resource, or a key that identifies its resource.
 */
public enum ExUnoMetricClass {
	METRIC {
		@Override
		public String toString() {
			return "Metric";
		}
	},
	PROPERTY {
		@Override
		public String toString() {
			return "Property";
		}
	},
	KEY {
		@Override
		public String toString() {
			return "Key";
		}
	};

	/**
	 * These checks use identity, which is exact for enum constants. toString gives the display
	 * name, so KEY prints as "Key".
	 */
	public boolean isMetric() {
		return this == METRIC;
	}

	public boolean isProperty() {
		return this == PROPERTY;
	}

	public boolean isKey() {
		return this == KEY;
	}
}
