/*
 * Sets how a dropped object is placed. By default it goes where the player stands, using the
 * current frame's position state and writing into the supplied builder.
 */
package com.belderex.textcraft.states.droppable;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;

import java.io.Serializable;

public interface DropHandler extends Serializable {
    default void onDrop(Noun player, Noun noun, Simulation simulation, PositionStateBuilder positionBuilder) {
        Frame frame = simulation.getCurrentFrame();
        PositionState position = PositionState.get(frame);
        Noun playerParent = position.getParent(player);
        // The object takes the player's preposition, reverse preposition and parent, so it becomes
        // a sibling of the player rather than a child.
        positionBuilder.put(noun,
                            position.getPreposition(player),
                            position.getReversePreposition(player),
                            playerParent);
    }
}
