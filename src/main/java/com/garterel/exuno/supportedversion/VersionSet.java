/*
 * Groups single versions and inclusive min-max ranges under one support level. Every entry is
 * stored as a Range, and a single version is a range with equal ends. Membership and overlap
 * questions are answered by scanning the ranges. Target uses intersects to keep new ranges from
 * overlapping existing sets, and hasVersion to find a version's set. The builder methods append
 * and return this, so calls chain.
 */
package com.garterel.exuno.supportedversion;

import com.garterel.exuno.common.IndentKt;
import com.garterel.exuno.common.SupportLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a set of version and ranges that share a common {@link SupportLevel}
 */

@Deprecated
@kotlin.Deprecated(message = "Supported Versions infrastructure has been deprecated and will be removed in Ex Uno 7")
public class VersionSet {

    private List<Range> versions;
    private SupportLevel supportLevel;

    public VersionSet(SupportLevel supportLevel) {
        this.versions = new ArrayList<>();
        this.supportLevel = supportLevel;
    }

    public VersionSet withVersions(IVersion... versions) {
        for(IVersion version : versions) {
            // A lone version becomes a Range from itself to itself, which isSinglePoint later
            // recognizes for matching and printing.
            this.versions.add(new Range(version, version));
        }

        return this;
    }

    public VersionSet withVersionRange(IVersion min, IVersion max) {
        this.versions.add(new Range(min, max));
        return this;
    }

    public boolean hasVersion(IVersion version) {
        for(Range range : this.versions) {
            if(range.hasVersion(version))
                return true;
        }

        return false;
    }

    boolean intersects(VersionSet otherVersionSet) {
        // Any pair of overlapping ranges, one from each set, makes the sets intersect; an empty
        // set on either side never does.
        for(Range otherRange : otherVersionSet.versions) {
            for(Range range : this.versions) {
                if(range.intersects(otherRange)) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<String> getVersions() {
        List<String> versionList = new ArrayList<>();

        for(Range range : this.versions) {
            versionList.add(range.toString());
        }

        return versionList;
    }

    public SupportLevel getSupportLevel() {
        return this.supportLevel;
    }

    @Override
    public String toString() {
        return toString(0);
    }

    public String toString(int indentationLevel) {
        String tab = IndentKt.indent(indentationLevel);

        StringBuilder versionSetBuilder = new StringBuilder();
        versionSetBuilder.append(tab).append("  Support Level:  ").append(supportLevel);
        versionSetBuilder.append("\n").append(tab).append("  Versions:       ");

        // Ranges print through Range.toString, giving "1.0" for a single version and "1.0 - 2.0"
        // for a span, joined by commas.
        Iterator iter = this.versions.iterator();
        while (iter.hasNext()) {
            versionSetBuilder.append(iter.next());

            if(iter.hasNext())
                versionSetBuilder.append(", ");
        }

        return versionSetBuilder.toString();
    }

    private class Range {
        private IVersion min;
        private IVersion max;

        Range(IVersion min, IVersion max) {
            // The ends are compared through max's compareTo, and equal ends are allowed, giving a
            // single-point range.
            if(max.compareTo(min) < 0)
                throw new IllegalArgumentException("max version must be greater than min");

            this.min = min;
            this.max = max;
        }

        boolean hasVersion(IVersion version) {

            // A single point matches only a version comparing equal to it; otherwise both
            // inclusive bounds are checked, so 1.0-2.0 holds 1.0, 1.5 and 2.0.
            if(isSinglePoint()) {
                return this.min.compareTo(version) == 0;
            }

            if(this.min.compareTo(version) <= 0 && this.max.compareTo(version) >= 0)
                return true;

            return false;
        }

        /**
         * @return true if this Range intersects another Range
         */
        boolean intersects(Range other) {
            // Together the four tests cover partial overlap and containment on either side.
            // Touching ends count, so 1.0-2.0 and 2.0-3.0 intersect at 2.0.
            return lessThanEq(this.min, other.max) && lessThanEq(other.max, this.max) || //other range ends in this range

                lessThanEq(this.min, other.min) && lessThanEq(other.min, this.max) || //other range starts in this range

                lessThanEq(other.min, this.max) && lessThanEq(this.max, other.max) || //this range ends in other range

                lessThanEq(other.min, this.min) && lessThanEq(this.min, other.max); //this range starts in other range
        }

        private boolean lessThanEq(IVersion v1, IVersion v2) {
            return v1.compareTo(v2) <= 0;
        }

        @Override
        public String toString() {
            if(!isSinglePoint()) {
                return this.min.toString() + " - " + this.max.toString();
            }

            return this.min.toString();
        }

        private boolean isSinglePoint() {
            return this.min.compareTo(this.max) == 0;
        }
    }
}
