/*
 * Contract for inventory requests: apply edits the shared builder while InventoryState.updateState
 * builds the next state.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.StateChangeRequest;

interface InventoryStateChangeRequest extends StateChangeRequest {
    void apply(InventoryState.Builder builder, Simulation simulation);
}
