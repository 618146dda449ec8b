/*
 * Sums the heat produced by the items in one fixed noun's inventory for a frame. It starts from a
 * neutral heat unit and adds each item's contribution, read from the same frame's temperature
 * state. The noun passed to get is ignored; the inventory read is always the one belonging to the
 * noun given to the constructor.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.temperature.TemperatureState;

import java.util.Objects;

/**
 * Gets heat produced by the player's inventory items.  Skips items that don't produce heat.
 */
public class InventoryItemTemperatureProvider implements ValueProvider<FlexibleHeatUnit, Void> {

    private final Noun player;

    public InventoryItemTemperatureProvider(Noun player) {
        this.player = Objects.requireNonNull(player);
    }
    
    @Override
    public FlexibleHeatUnit get(Noun noun, Void args, Frame frame) {  
        TemperatureState temperatureState = TemperatureState.get(frame);
        Inventory inv = InventoryState.get(frame).get(player); // TODO: generalize to non-player inventories 
        // With no inventory for this noun, the result is neutral heat rather than null, so callers
        // always receive a value.
        if (inv == null) {
            return FlexibleHeatUnit.createNeutral();
        }        
        FlexibleHeatUnit heat = FlexibleHeatUnit.createNeutral();
        for (Noun item : inv.getItems()) {
            FlexibleHeatUnit heatProducedBy = temperatureState.getHeatProducedBy(item, frame);
            if (heatProducedBy != null) {
                // The running total is reassigned from plus on each step, so every non-null item
                // contribution ends up in the returned value.
                heat = heat.plus(heatProducedBy);
            }        
        }
        return heat;
    }

}
