package com.garterel.exuno.supportedversion;

import com.garterel.exuno.common.SupportLevel;

import java.util.List;

/**
 * An interface representing a system that the Data Collector interacts with.
 *
 */

@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public interface ITarget {

    /**
     * Returns the type of target this object represents.
     * @return A String representing the target type.
     */
    String getType();

    /**
     * Returns the type label of the target.
     * @return A String representing the target type label.
     */
    String getTypeLabel();

    /**
     * Returns the support level for a given version of this target
     * @param version If the supply version is valid, then the corresponding version set's support level will be returned. Otherwise, {@link SupportLevel#UNKNOWN}
     * @return The support level for the given version
     */
    SupportLevel getVersionSupportLevel(IVersion version);

    /**
     * Returns true when any version set of this target holds the version, whether it was listed
     * singly or falls inside a range.
     */
    boolean hasVersion(IVersion version);

    /**
     * Returns all the supplied version sets of the target
     * @return The list of version sets
     */
    List<VersionSet> getVersions();

    String toString();

    /**
     * Indented rendering; the value is used as an indentation level, and toString() in Target is
     * toString(0).
     */
    String toString(int spaces);
}
