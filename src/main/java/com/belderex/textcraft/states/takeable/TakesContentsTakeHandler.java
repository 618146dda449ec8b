package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.structure.StructureState;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Handles the behavior where the player wants to take something
 * that's inside them (e.g. "Take an apple from the basket"). In
 * general the apple is in the basket, so the default verb handler
 * would be "Take basket".
 * 
 * The TakeHandler takes an item in the object being taken and
 * returns that object to the player. Note that
 * {@link #isProducible} will return false if the object is empty.
 */
public class TakesContentsTakeHandler implements TakeHandler {
    
    private final boolean removeObjectWhenEmpty;
    
    public TakesContentsTakeHandler(boolean removeObjectWhenEmpty) {
    	this.removeObjectWhenEmpty = removeObjectWhenEmpty;
    }
    
    public static TakesContentsTakeHandler create() {
    	return new TakesContentsTakeHandler(false);
    }
    
    public static TakesContentsTakeHandler createRemovingWhenEmpty() {
    	return new TakesContentsTakeHandler(true);
    }
	
	@Override
    public boolean isProducible(
    		Player playerWhoMightTake,
            Noun object,
            Noun tool,
            Frame frame) {
    	// A container with no contents cannot be taken from, which keeps willProduceOne off its
    	// null branch during handleTake.
    	return !getContents(object, frame).isEmpty();
    }

    @Override
    public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
        Frame frame = simulation.getCurrentFrame();
        List<Noun> contents = getContents(nounToTake, frame);
        if (contents.isEmpty()) {
        	return null;
        }
        // Yields one item per take: the first child in the order the structure lists them.
        return contents.get(0);
    }
    
    @Override
    public void doProduce(
    		Player player,
    		Noun originalNounToTake, 
            List<Noun> producedNouns,
    		Noun tool,
    		Simulation simulation,
    		PositionStateBuilder partialState) {
    	Frame frame = simulation.getCurrentFrame();
    	// Read from the current frame, before the disconnects below apply, so a size of one means
    	// this take removes the last item.
    	List<Noun> contents = getContents(originalNounToTake, frame);
    	// Taking the last item empties the object
    	if (removeObjectWhenEmpty && contents.size() == 1) {
    		partialState.disconnect(originalNounToTake);
    	}
    	// Only the products move. The default child handling is never called, so other contents
    	// stay inside the container.
    	producedNouns.forEach(product ->
			partialState.disconnect(product));
    }
    
    /**
     * Copies the nonintegral children into a list so they can be indexed.
     */
    private List<Noun> getContents(Noun nounToTake, Frame frame) {
    	return 
	        StructureState.getNonintegralChildren(
	        		nounToTake, 
	        		frame).stream()
	        .collect(Collectors.toList());
    }

}
