/*
 * Adds a one-time player message to the default go behaviour. On arrival, the text from the
 * subclass's getMessage is posted to the goer before DefaultGoHandler.onArrival posts the
 * surroundings examination.
 */
package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;

public abstract class AbstractFirstArrivalMessageGoHandler extends DefaultGoHandler
{
    /**
     * The flag belongs to the handler instance, not to a goer, so after the first arrival by
     * anyone, later goers get no message. DefaultGoHandler calls onArrival only for direction
     * moves.
     */
    private boolean didPostMessage = false;

    public abstract String getMessage(Noun goer, SpacialRelationship spacialRelationship, Noun place, Frame frame);
    @Override
    public void onArrival(Noun goer, SpacialRelationship spacialRelationship, Noun place, Noun placeToGo, PositionStateBuilder partialState, Simulation simulation)
    {
        if(!didPostMessage)
        {
            String message = getMessage(
                goer, spacialRelationship,
                place, simulation.getCurrentFrame());
            PlayerNotificationEvent.post(goer, simulation, message);
            didPostMessage = true;
        }
        super.onArrival(goer, spacialRelationship, place, placeToGo, partialState, simulation);
    }
}
