/*
 * Queued inventory change that puts the item in the given category for the wearer, replacing
 * whatever was there; it neither checks nor changes the inventory or the wielded item.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.wearabililty.WearableCategory;

public class InventoryWearItemRequest implements InventoryStateChangeRequest {
    private final Noun who;
    private final Noun wearable;
    private final WearableCategory category;

    public InventoryWearItemRequest(Noun who, Noun wearable, WearableCategory category) {
        this.who = who;
        this.wearable = wearable;
        this.category = category;
    }

    @Override
    public void apply(InventoryState.Builder builder, Simulation simulation) {
        builder.wear(who, category, wearable);
    }
}
