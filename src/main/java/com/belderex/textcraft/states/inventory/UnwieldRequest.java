/*
 * Queued inventory change that clears the wielder's wielded item and tells the player what
 * happened, with a separate message when nothing was wielded.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;

public class UnwieldRequest implements InventoryStateChangeRequest {
    private final Perceiver who;

    public UnwieldRequest(Perceiver who) {
        this.who = who;
    }

    @Override
    public void apply(InventoryState.Builder builder, Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();
        // Reads the wielded item from the frame's InventoryState, not from the builder, so wields
        // made by earlier requests in the same update are not seen here.
        Noun wieldedItem = InventoryState.get(frame).getWieldedItem(who);
        if( wieldedItem != null ) {
            builder.unWield(who);
            NounPhrase perceptionOfItem = wieldedItem.getDefaultPerception(frame);
            PlayerNotificationEvent.post(who, simulation, "You put away your " + perceptionOfItem + ".");
        } else {
            PlayerNotificationEvent.post(who, simulation, "You aren't wielding anything.");
        }
    }

    public static void request(Perceiver who, Simulation simulation) {
        simulation.requestStateChange(InventoryState.class, new UnwieldRequest(who));
    }
}
