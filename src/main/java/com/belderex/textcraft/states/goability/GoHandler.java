/*
 * Decides where a go command leads and carries out the move. Because the interface extends
 * Serializable, every handler stored in GoableState must be serializable.
 */
package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.io.Serializable;

public interface GoHandler extends Serializable
{
    /**
     * In DefaultGoHandler, a result other than place makes handleGo delegate to that spot's
     * registered handler, and a null result posts a can't-go message.
     */
    public Noun getPlaceToGo(Noun place, SpacialRelationship spacialRelationship, Frame frame);
    
    public void handleGo(
        Noun goer,
        SpacialRelationship spacialRelationship,
        SpacialRelationship reverseSpacialRelationship,
        Simulation simulation,
        PositionStateBuilder partialState,
        Noun place);    
}
