/*
 * updateState casts every queued DescriptionState request to this type and calls apply with its
 * builder.
 */
package com.belderex.textcraft.states.description;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.StateChangeRequest;

public interface DescriptionStateUpdateRequest extends StateChangeRequest {

    public void apply(DescriptionStateBuilder builder, Simulation simulation);
}
