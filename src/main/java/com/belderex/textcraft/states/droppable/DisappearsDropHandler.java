/*
 * Makes a dropped object leave the position graph: instead of placing it beside the player, as the
 * default drop does, it disconnects it.
 */
package com.belderex.textcraft.states.droppable;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;

public class DisappearsDropHandler implements DropHandler {
    public static final DisappearsDropHandler INSTANCE = new DisappearsDropHandler();
    
    @Override
    public void onDrop(Noun player, Noun noun, Simulation simulation, PositionStateBuilder positionBuilder) {
        positionBuilder.disconnect(noun);
    }

}
