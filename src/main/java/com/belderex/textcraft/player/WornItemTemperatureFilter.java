/*
 * Chains the temperature filters of the items worn by a fixed noun over an incoming heat value.
 * Worn items come from the inventory state, and filters come from the temperature filter state of
 * the same frame. An item without a filter leaves the heat as it is. With no worn-items map, the
 * input heat is returned unchanged.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.temperature.TemperatureFilter;
import com.belderex.textcraft.states.temperature.TemperatureFilterState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;

import java.util.Map;
import java.util.Objects;

/**
 * Applies temperature-filter changes from items worn by the given player.
 */
public class WornItemTemperatureFilter implements TemperatureFilter {

    private final Noun player;

    public WornItemTemperatureFilter(Noun player) {
        this.player = Objects.requireNonNull(player);
    }
    
    @Override
    public FlexibleHeatUnit applyFilter(FlexibleHeatUnit heat, Frame frame) {
        Map<WearableCategory, Noun> wornItemsMap = InventoryState.getWornItemsMap(player, frame);
        if (wornItemsMap == null) return heat;
        TemperatureFilterState temperatureFilterState = TemperatureFilterState.get(frame);
        // Each filter receives the previous filter's output. When filters do not commute, the
        // result therefore depends on the iteration order of the map's values.
        for (Noun wornItem : wornItemsMap.values()) {
            TemperatureFilter filter = temperatureFilterState.getFilter(wornItem);
            if (filter != null) {
                heat = filter.applyFilter(heat, frame);
            }
        }
        return heat;
    }


}
