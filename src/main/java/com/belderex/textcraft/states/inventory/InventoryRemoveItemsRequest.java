/*
 * Queued inventory change that discards each item from the person; through Builder.discard this
 * also unwields the item and takes it off every worn slot.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.util.ArrayList;
import java.util.Collection;

public class InventoryRemoveItemsRequest implements InventoryStateChangeRequest {
    Noun person;
    Collection<Noun> items;

    private InventoryRemoveItemsRequest(Noun person, Collection<Noun> items) {
        this.items = items;
        this.person = person;
    }

    private InventoryRemoveItemsRequest(Noun person, Noun item) {
        // The single-item form wraps the item in a new list so apply loops the same way for both
        // constructors.
        this.items = new ArrayList<>();
        this.items.add(item);
        this.person = person;
    }

    @Override
    public void apply(InventoryState.Builder builder, Simulation simulation) {
        for(Noun item : items)
            builder.discard(person, item);
    }

    public static void post(Noun player, Noun objectToDrop, Simulation simulation) {
        simulation.requestStateChange(InventoryState.class, new InventoryRemoveItemsRequest(player, objectToDrop));
    }

    public static void post(Noun objectToDrop, Command.Context context) {
        // Takes the player and simulation from the command context.
        post(context.player, objectToDrop, context.simulation);
    }
}
