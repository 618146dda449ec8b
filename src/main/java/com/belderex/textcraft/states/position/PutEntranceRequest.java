/*
 * Queued request that, when PositionState.updateState applies it, records entranceNoun as the
 * entrance of spot under the given relationship. Any entrance already stored there is replaced.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class PutEntranceRequest implements PositionUpdateRequest {

    private final Noun spot;
    private final SpacialRelationship spacialRelationship;
    private final Noun entranceNoun;

    public PutEntranceRequest(Noun spot, SpacialRelationship spacialRelationship, Noun entranceNoun) {
        this.spot = spot;
        this.spacialRelationship = spacialRelationship;
        this.entranceNoun = entranceNoun;
    }

    @Override
    public void apply(PositionStateBuilder partialState, Simulation simulation) {
        partialState.putEntrance(spot, spacialRelationship, entranceNoun);
    }

}
