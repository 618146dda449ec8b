package com.belderex.textcraft.states.position;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.StateChangeRequest;

/**
 * Requests that change or affect the PositionState implement this interface.  The method
 * apply() "applies" the request.
 *
 * Technically, the request does not actually change the state.  Instead, it describes
 * the change to the given partialState.  The method PositionState.updateState() loops
 * over these update requests, applying each to the PositionStateBuilder, and using
 * the final partialState to generate the next PositionState.
 */
public interface PositionUpdateRequest extends StateChangeRequest {
    /**
     * Describes its change by mutating partialState. The simulation's current state must not be
     * changed here, because later requests build on partialState.
     */
    public void apply(PositionStateBuilder partialState, Simulation simulation);
}
