/*
 * Runs an optional wrapped effect and then moves each listed noun into the consumer's inventory,
 * so eating something can yield items. Leaving its position and entering the inventory are
 * separate change requests on the simulation.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;

import java.util.ArrayList;
import java.util.List;

public class AddIventoryItemsEdibleEffect implements EdibleEffect {
    private final EdibleEffect delegateEffect;
    /**
     * The list constructor keeps the caller's list by reference, so later changes to that list
     * change which nouns are produced.
     */
    private final List<Noun> nounsToProduce;

    public AddIventoryItemsEdibleEffect(EdibleEffect delegateEffect, List<Noun> nounsToProduce) {
        this.delegateEffect = delegateEffect;
        this.nounsToProduce = nounsToProduce;
    }

    public AddIventoryItemsEdibleEffect(EdibleEffect delegateEffect, Noun nounToProduce) {
        this.delegateEffect = delegateEffect;
        this.nounsToProduce = new ArrayList<>();
        nounsToProduce.add(nounToProduce);
    }

    @Override
    public void onConsumption(Simulation simulation, Noun consumer, Noun consumed, IndependentClause cause) {
        // A null delegate is allowed; in that case only the items are handed out.
        if (delegateEffect != null) {
            delegateEffect.onConsumption(simulation, consumer, consumed, cause);
        }
        nounsToProduce.forEach((Noun noun) -> {
            // The noun's position entry is removed in the same step that adds it to the inventory,
            // so it does not also remain in the world.
            PositionState.requestRemove(noun, simulation);
            InventoryState.requestAddItem(consumer, noun, simulation);
        });
    }
}
