package com.belderex.timecraft.tools.liquidcontainer;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.weather.rain.RainEffect;

import java.util.Random;
import java.util.Set;

/**
 * Rain handler for liquid containers. A container that is carried is emptied, an empty one lying
 * out may catch rain water, and one that already holds something is left alone.
 */
public abstract class FillLiquidContainerRainEffect implements RainEffect {
    /**
     * When it rains, this handler checks to see if {@code target} is
     * full or not. If {@code target} is not full and not in an
     * inventory then it might fill up in proportion to the
     * fill-up-rate. If {@code target} is in an inventory, then it is
     * forced empty.
     */

    private final boolean isForcedEmptyInInventory = true;

    /**
     * Chance of filling on each onRain call. An empty container stays empty through 20 calls with
     * probability one half: 1 - 0.5^(1/20) ≈ 0.034.
     */
    private final double probabilityOfFilling = probabilityFromHalfLife(20);

    public abstract Noun supplyRainWater(Simulation simulation);

    @Override
    public void onRain(Noun target, double magnitude, Simulation simulation) {
	Frame frame = simulation.getCurrentFrame();
	// This check comes first, so a carried container is emptied on every rain call, even when it
	// is full.
	if (InventoryState.isInAnInventory(target, frame)) {
	    forceEmpty(target, simulation);
	} else if (isFull(target, frame)) {
	    // Full is okay
	} else if (InventoryState.isInAnInventory(target, frame)) {
	    // When it rains, inventory items will not fill
	} else {
	    if (shouldFill(simulation.getRandom())) {
		Noun rainWater = supplyRainWater(simulation);
		PositionState.requestPut(rainWater, Prepositions.in, null, target, simulation);
	    }
	}
    }

    private boolean isFull(Noun target, Frame frame) {
	// Any nonintegral child counts as full, so one piece of rain water fills the container.
	return !StructureState.getNonintegralChildren(target, frame).isEmpty();
    }

    private void forceEmpty(Noun target, Simulation simulation) {
	Set<Noun> contents = StructureState.getNonintegralChildren(target, simulation.getCurrentFrame());
	contents.forEach(noun -> PositionState.requestRemove(noun, simulation));
    }

    private boolean shouldFill(Random random) {
	return random.nextDouble() < probabilityOfFilling;
    }

    private static double probabilityFromHalfLife(double halflifeSeconds) {
	// Per-step probability for a half-life given in steps. For 20 this gives about 0.034, and
	// 0.966^20 ≈ 0.5.
	return 1 - Math.pow(0.5, 1/halflifeSeconds);	
    }

}
