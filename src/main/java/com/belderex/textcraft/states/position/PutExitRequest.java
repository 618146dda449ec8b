/*
 * Queued request that, when applied during PositionState.updateState, stores the exit link for the
 * room under the given direction. Any earlier link in that direction is replaced.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class PutExitRequest implements PositionUpdateRequest {

    private final Noun noun;
    private final SpacialRelationship direction;
    private final RoomExitLink exitLink;

    public PutExitRequest(Noun noun, SpacialRelationship direction, RoomExitLink exitLink) {
        this.noun = noun;
        this.direction = direction;
        this.exitLink = exitLink;
    }

    @Override
    public void apply(PositionStateBuilder partialState, Simulation simulation) {

    partialState.putExit(noun, direction, exitLink);

    }

}
