/*
 * Passes a light intensity through the light filter of each item a fixed noun is wearing, one
 * after another, and returns what remains. Items without a filter are skipped. A null worn-items
 * map returns the intensity unchanged.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.shade.LightFilter;
import com.belderex.textcraft.states.shade.ShadeState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;

import java.util.Map;
import java.util.Objects;

/**
 * Applies light filter of items worn by specified noun
 */
public class WornItemLightFilter implements LightFilter {
    
    private final Noun player;
    
    public WornItemLightFilter(Noun player) {
        this.player = Objects.requireNonNull(player);
    }
    
    @Override
    public double filterLight(double intensity, Frame frame) {
        Map<WearableCategory, Noun> wornItemsMap = InventoryState.getWornItemsMap(player, frame);
        if (wornItemsMap == null) return intensity;
        ShadeState shadeState = ShadeState.get(frame);
        // The filters are chained, each one receiving the previous filter's output. The order is
        // the iteration order of the map's values.
        for (Noun wornItem : wornItemsMap.values()) {
            LightFilter filter = shadeState.getLightFilter(wornItem);
            if (filter != null) {
                intensity = filter.filterLight(intensity, frame);
            }
        }
        return intensity;
    }

}
