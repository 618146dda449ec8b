/*
 * Queued inventory change that takes an item off the wearer in every category it fills; the item
 * stays in the inventory and any wield is left as is.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class InventoryRemoveWearableRequest implements InventoryStateChangeRequest {
    private final Noun who;
    private final Noun wearable;

    public InventoryRemoveWearableRequest(Noun who, Noun wearable) {
        this.who = who;
        this.wearable = wearable;
    }

    @Override
    public void apply(InventoryState.Builder builder, Simulation simulation) {
        builder.remove(who, wearable);
    }
}
