/*
 * Keeps targets keyed by a unique type string, built by chaining with, and answers presence and
 * support-level queries by scanning them in order. A type that is not registered yields false from
 * supportsTarget and UNKNOWN from getSupportLevel. That is the same level a registered target
 * gives for a version it does not list.
 */
package com.garterel.exuno.supportedversion;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.common.SupportLevel;
import com.garterel.exuno.common.ToStringUtils;
import com.garterel.exuno.logging.ExUnoLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a set of {@link ITarget} and their SupportLevels for a given target version.
 */
@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public class Targets implements ITargets {

    private List<ITarget> targets;

    public Targets() {
        this.targets = new ArrayList<>();
    }

    @Override
    public List<ITarget> getTargets() {
        return this.targets;
    }

    /**
     * @throws DuplicateEntryException if trying to add a duplicate target
     */
    public Targets with(ITarget target) {

        // Type equality alone makes a duplicate; labels and versions are not compared, and the
        // list is left unchanged when one is found.
        for(ITarget supportedTarget : this.targets) {
            if(supportedTarget.getType().equals(target.getType())) {
                String message = "Duplicate target found with type " + target.getType();
                ExUnoLogger.error(message);
                throw new DuplicateEntryException(message);
            }
        }

        this.targets.add(target);
        return this;
    }

    @Override
    public boolean supportsTarget(String targetType) {
        for(ITarget target : this.targets) {
            if(target.getType().equals(targetType))
                return true;
        }

        return false;
    }

    @Override
    public SupportLevel getSupportLevel(String targetType, IVersion version) {
        // Delegates to the first target whose type matches, leaving the version lookup to that
        // target.
        for(ITarget target : this.targets) {
            if(target.getType().equals(targetType))
                return target.getVersionSupportLevel(version);
        }

        return SupportLevel.UNKNOWN;
    }

    @Override
    public String toString() {
        // Each target is rendered at indentation 4, with a blank line between the header and the
        // first target and between targets.
        StringBuilder versionsString = new StringBuilder(ToStringUtils.fullHeader("Supported Target Versions"));

        for(ITarget target : this.targets) {
            versionsString.append("\n\n").append(target.toString(4));
        }

        return versionsString.toString();
    }
}
