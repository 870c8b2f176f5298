package com.garterel.exuno.common;

/**
 * The SupportLevel determines whether or not the version is supported by whatever it is matched against
 *
 */
@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public enum SupportLevel {
    /**
     * Each constant's toString returns a capitalised label such as "Supported", so toString()
     * differs from name().
     */
    UNKNOWN() {
        @Override
        public String toString() {
            return "Unknown";
        }
    },
    SUPPORTED() {
        @Override
        public String toString() {
            return "Supported";
        }
    },
    UNSUPPORTED() {
        @Override
        public String toString() {
            return "Unsupported";
        }
    },
    UNTESTED() {
        @Override
        public String toString() {
            return "Untested";
        }
    }
}
