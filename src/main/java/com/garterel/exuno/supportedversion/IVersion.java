/*
 * A comparable version whose toString text DelimitedVersion also splits when comparing.
 */
package com.garterel.exuno.supportedversion;

@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public interface IVersion extends Comparable<IVersion>{
    String toString();
}
