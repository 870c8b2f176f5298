/*
 * Holds one target type with its label and a list of version sets, each tying versions or ranges
 * to one support level. Callers build it by chaining withVersions and withVersionRange, which
 * reject UNKNOWN and any version already covered. getVersionSupportLevel then scans the sets in
 * insertion order and returns the level of the first set containing the version, or UNKNOWN if
 * none does. toString renders the type and its sets as indented text.
 */
package com.garterel.exuno.supportedversion;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.IndentKt;
import com.garterel.exuno.common.SupportLevel;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a type of system that the data collector supports interacting with
 */

@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public class Target implements ITarget {

    private String type;
    private String typeLabel;
    /**
     * Live list returned by getVersions; sets are appended in call order and searched in that
     * order.
     */
    private List<VersionSet> versionSets;

    /**
     * @param type The type of the target.
     * @param typeLabel The label of the target. This is the human readable value.
     */
    public Target(String type, String typeLabel) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.versionSets = new ArrayList<>();
    }

    /**
     * @throws IllegalArgumentException if the SupportLevel is {@link SupportLevel#UNKNOWN}
     * @throws DuplicateEntryException if a duplicate target version exists for this Target
     */
    public Target withVersions(SupportLevel supportLevel, IVersion... versions) {
        // UNKNOWN is the answer for versions in no set, so storing it would make a matched version
        // indistinguishable from an unmatched one.
        if(supportLevel == SupportLevel.UNKNOWN) {
            String message = "Can not set support level as '" + SupportLevel.UNKNOWN + "' for target " + getType();
            ExUnoLogger.error(message);
            throw new IllegalArgumentException(message);
        }

        // Every version is checked before anything is added, so one duplicate rejects the whole
        // call and leaves the target unchanged. A version inside an existing range also counts as
        // a duplicate, because hasVersion checks ranges too.
        for(IVersion version : versions) {
            if(hasVersion(version)) {
                String message = "Duplicate version '" + version + "' found for target " + getType();
                ExUnoLogger.error(message);
                throw new DuplicateEntryException(message);
            }
        }

        this.versionSets.add(new VersionSet(supportLevel).withVersions(versions));
        return this;
    }

    /**
     * @throws IllegalArgumentException if the Support Level is {@link SupportLevel#UNKNOWN}
     * @throws DuplicateEntryException If any of the version range overlaps an existing version set for the target
     */
    public Target withVersionRange(SupportLevel supportLevel, IVersion min, IVersion max) {
        if(supportLevel == SupportLevel.UNKNOWN) {
            String message = "Can not set support level as '" + SupportLevel.UNKNOWN + "' for target " + getType();
            ExUnoLogger.error(message);
            throw new IllegalArgumentException(message);
        }

        // Building the set first lets the Range constructor reject a max below min before the
        // overlap checks run; for example, an existing 1.0-2.0 and a new 2.0-3.0 share 2.0, so the
        // new range is rejected.
        VersionSet versionSet = new VersionSet(supportLevel).withVersionRange(min, max);

        for(VersionSet otherVersionSet : this.versionSets) {
            if(versionSet.intersects(otherVersionSet)) {
                String message = "Some or all of the range '" + min + " - " + max + "' found for target " + getType();
                ExUnoLogger.error(message);
                throw new DuplicateEntryException(message);
            }
        }

        this.versionSets.add(versionSet);
        return this;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public String getTypeLabel() {
        return this.typeLabel;
    }

    @Override
    public SupportLevel getVersionSupportLevel(IVersion version) {
        // The first set in insertion order that contains the version decides the level.
        for(VersionSet versionSet : this.versionSets) {
            if(versionSet.hasVersion(version))
                return versionSet.getSupportLevel();
        }

        return SupportLevel.UNKNOWN;
    }

    @Override
    public boolean hasVersion(IVersion version) {
        for(VersionSet versionSet : this.versionSets) {
            if(versionSet.hasVersion(version))
                return true;
        }

        return false;
    }

    @Override
    public List<VersionSet> getVersions() {
        return this.versionSets;
    }

    @Override
    public String toString() {
        return toString(0);
    }

    @Override
    public String toString(int indentationLevel) {
        String tab = IndentKt.indent(indentationLevel);

        // Sets are indented four levels deeper than the type lines so they nest under the Version
        // Sets heading.
        StringBuilder targetString = new StringBuilder(tab).append(typeLabel);
        targetString.append("\n").append(tab).append("  Type:          ").append(this.type);

        targetString.append("\n").append(tab).append("  Version Sets:  ");

        for(VersionSet versionSet : this.versionSets) {
            targetString.append("\n").append(versionSet.toString(indentationLevel + 4));
        }

        return targetString.toString();
    }
}
