package com.garterel.exuno.common;

import com.garterel.exuno.logging.ExUnoLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * Data types understood and supported by ExUno
 * 
 */
public enum ExUnoDataType {
	
	STRING {
		/*
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return "String";
		}
	},
	INTEGER {
		/*
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return "Integer";
		}
	},
	FLOAT {
		/*
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return "Float";
		}
	},
	BOOLEAN {
		/*
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return "Boolean";
		}
	},
	COUNTER {
		/*
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return "Counter";
		}
	},
	ENUM {
		@Override
		public String toString() {
			return "Enum";
		}
	},
	DELIMITED_STRING {
		@Override
		public String toString() {
			return "Delimited String";
		}
	};	
	/**
	 * Is this an ExUnoDataType a {@link String}? This either equals {@link ExUnoDataType#STRING} or it does not.
	 * 
	 * @return Whether or not this is a {@link String}
	 */
	public boolean isString() {
		// Only STRING counts here. DELIMITED_STRING and ENUM return false, even though their
		// values are text.
		return this.equals(STRING);
	}
	
	/**
	 * Is this an ExUnoDataType a Number? This either equals:
	 * <ul>
	 * 	<li>{@link ExUnoDataType#INTEGER}</li>
	 *  <li>{@link ExUnoDataType#FLOAT}</li>
	 *  <li>{@link ExUnoDataType#COUNTER}</li>
	 * </ul>
	 * 
	 * @return Whether or not this is a Number
	 */
	public boolean isNumeric() {
		// COUNTER counts as numeric and also as an integer, while BOOLEAN is neither.
		return this.equals(INTEGER) || this.equals(FLOAT) || this.equals(COUNTER);
	}
	
	/**
	 * Is this an ExUnoDataType a Float? This either equals:
	 * <ul>
	 * 	<li>{@link ExUnoDataType#FLOAT}</li>
	 * </ul>
	 * 
	 * @return Whether or not this is a Float
	 */
	public boolean isFloat() {
		return this.equals(FLOAT);
	}
	
	/**
	 * Is this an ExUnoDataType an Integer? This either equals:
	 * <ul>
	 * 	<li>{@link ExUnoDataType#INTEGER}</li>
	 *  <li>{@link ExUnoDataType#COUNTER}</li>
	 * </ul>
	 * 
	 * @return Whether or not this is an Integer
	 */
	public boolean isInteger() {
		return this.equals(INTEGER) || this.equals(COUNTER);
	}
	
	/**
	 * Is this an ExUnoDataType a Boolean? This either equals ({@link ExUnoDataType#BOOLEAN})
	 * 
	 * @return Whether or not this is a Boolean
	 */
	public boolean isBoolean() {
		return this.equals(BOOLEAN);
	}
	
	/**
	 * Is this an ExUnoDataType a Counter? This either equals ({@link ExUnoDataType#COUNTER}). A counter is always
	 * treated as an integer.
	 * 
	 * @return Whether or not this is an ExUnoDataType a Counter
	 */
	public boolean isCounter() {
		return this.equals(COUNTER);
	}

	public boolean isEnum() {
		return this.equals(ENUM);
	}

	public boolean isDelimitedString() {
		return this.equals(DELIMITED_STRING);
	}
	
	/**
	 * Given a {@link Number} object, get the appropriate {@link ExUnoDataType} value.
	 * 
	 * @param value The {@link Number} object
     * @return The appropriate {@link ExUnoDataType} for the input value
	 */
    public static ExUnoDataType getNumericType(Number value) {
        // A null value throws NullPointerException here, before any type is chosen.
        ExUnoLogger.trace("Getting ExUnoDataType for Number:" + value.getClass());
        // Classes are matched exactly, so subclasses and other Number types, such as LongAdder or
        // DoubleAdder, fall through to FLOAT with a warning.
        if (value.getClass().equals(Integer.class) || value.getClass().equals(Long.class)) {
            return INTEGER;
        } else if (value.getClass().equals(Double.class) || value.getClass().equals(Float.class)) {
            return FLOAT;
        } else if (value.getClass().equals(BigDecimal.class)) {
            // BigDecimal maps to FLOAT even when it holds a whole number, for example 5 maps to
            // FLOAT.
            return FLOAT;
        } else if (value.getClass().equals(BigInteger.class)) {
            return INTEGER;
        } else if (value.getClass().equals(Short.class) || value.getClass().equals(Byte.class)) {
            return INTEGER;
        } else if (value.getClass().equals(AtomicInteger.class) || value.getClass().equals(AtomicLong.class)) {
            return INTEGER;
        } else { // Unknown number types default to float
            ExUnoLogger.warn("Found unexpected data type: " + value.getClass());
            return FLOAT;
        }
    }
}
