/*
 * Queries a collection of targets by type string: list them, check that a type is present, and get
 * its support level for a version.
 */
package com.garterel.exuno.supportedversion;

import com.garterel.exuno.common.SupportLevel;

import java.util.List;

@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public interface ITargets {

    List<ITarget> getTargets();

    boolean supportsTarget(String targetType);

    SupportLevel getSupportLevel(String targetType, IVersion version);

    String toString();
}
