package com.garterel.exuno;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.supportedversion.ITargets;

/**
 * Marked deprecated for both Java and Kotlin callers. Implementations report the versions they can
 * collect and the versions read from a live connection.
 */
@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public interface IVersionAwareDataCollector extends IDataCollector {

    /**
     * Get the supported versions of the system for which this data collector is capable of collecting.
     *
     * @return An object that describes the versions that are supported or unsupported by this collector
     */
    ITargets describeSupportedVersions();

    /**
     * Gets the supported versions of the system as reported by the specified connection
     *
     * @param info The information used to connect to this host
     * @return An object that describes the versions that are supported or unsupported on the specified system being collected from
     * @throws ExUnoException if an error occurs evaluating the target versions
     */
    ITargets getTargetVersions(ConnectionInfo info) throws ExUnoException;

}
