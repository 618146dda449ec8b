/*
 * Immutable value for one hop of a path. A hop goes from a start noun, out through an optional
 * exit in some direction, in through an optional entrance in some direction, to an end noun. It
 * also records whether the exit points out, in or horizontally. AbstractPathAlgorithm reads these
 * fields in this order while traversing. Equality and hashing cover the four nouns and two
 * directions but not pointing.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Noun;

import java.util.Objects;

public final class PathSegment {
    public final Noun startNoun;
    public final SpacialRelationship exitDirection;
    public final Noun exit; // Exit may be null
    public final Noun entrance; // Entrance may be null
    public final SpacialRelationship entranceDirection;
    public final Noun endNoun;
    public final Pointing pointing; // is the exit pointed out or in?

    /**
     * This constructor converts nouns used as directions with SpacialRelationship.of; the other
     * constructor takes directions that are already converted.
     */
    public PathSegment(Noun startRoom, Noun exitDirection, Noun exit, Noun entrance, Noun entranceDirection, Noun endRoom, Pointing pointing) {
        this.startNoun = startRoom;
        this.exitDirection = SpacialRelationship.of(exitDirection);
        this.exit = exit;
        this.entrance = entrance;
        this.entranceDirection = SpacialRelationship.of(entranceDirection);
        this.endNoun = endRoom;
        // Pointing is the only field checked for null here. equals and hashCode call startNoun and
        // endNoun directly, while the exit, the entrance and both directions are handled as
        // nullable.
        this.pointing = Objects.requireNonNull(pointing);
    }

    public PathSegment(Noun startRoom, SpacialRelationship exitDirection, Noun exit, Noun entrance, SpacialRelationship entranceDirection, Noun endRoom, Pointing pointing) {
        this.startNoun = startRoom;
        this.exitDirection = exitDirection;
        this.exit = exit;
        this.entrance = entrance;
        this.entranceDirection = entranceDirection;
        this.endNoun = endRoom;
        this.pointing = Objects.requireNonNull(pointing);
    }

    public boolean pointsOut() {
        return pointing == Pointing.OUT;
    }

    public boolean pointsIn() {
        return pointing == Pointing.IN;
    }

    @Override
    public String toString() {
        // Shows only the destination noun.
        return "ExitTo("+endNoun+")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the class is final, this exact class comparison behaves like an instanceof
        // check.
        if (o == null || getClass() != o.getClass()) return false;

        PathSegment that = (PathSegment) o;

        // pointing is never compared, so segments that differ only in pointing are equal, which
        // matches hashCode.
        if (!startNoun.equals(that.startNoun)) return false;
        if (exitDirection != null ? !exitDirection.equals(that.exitDirection) : that.exitDirection != null)
            return false;
        if (exit != null ? !exit.equals(that.exit) : that.exit != null) return false;
        if (entrance != null ? !entrance.equals(that.entrance) : that.entrance != null) return false;
        if (entranceDirection != null ? !entranceDirection.equals(that.entranceDirection) : that.entranceDirection != null)
            return false;
        return endNoun.equals(that.endNoun);
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares with the usual multiplier of 31; a
        // null field contributes 0.
        int result = startNoun.hashCode();
        result = 31 * result + (exitDirection != null ? exitDirection.hashCode() : 0);
        result = 31 * result + (exit != null ? exit.hashCode() : 0);
        result = 31 * result + (entrance != null ? entrance.hashCode() : 0);
        result = 31 * result + (entranceDirection != null ? entranceDirection.hashCode() : 0);
        result = 31 * result + endNoun.hashCode();
        return result;
    }

    /**
     * For HORIZONTALLY, both pointsOut and pointsIn return false.
     */
    public enum Pointing {
        OUT,
        IN,
        HORIZONTALLY
    }
}
