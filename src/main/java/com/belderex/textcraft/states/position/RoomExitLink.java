/*
 * Immutable record of one exit: the exit noun, the room it leads to, and the relationship by which
 * that room is entered. PositionState turns each link into a horizontal PathSegment.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;
import java.util.Objects;

/**
 * Contains information for migrating from one room to another.
 */
public final class RoomExitLink implements Serializable {
    public final Noun exit;
    public final Noun targetRoom;
    public final SpacialRelationship entranceDirection;

    public RoomExitLink(Noun exit, Noun targetRoom, SpacialRelationship entranceDirection) {
        // All three arguments go through Objects.requireNonNull, so a missing value fails here
        // with NullPointerException.
        this.exit = Objects.requireNonNull(exit);
        this.targetRoom = Objects.requireNonNull(targetRoom);
        this.entranceDirection = Objects.requireNonNull(entranceDirection);
    }

}
