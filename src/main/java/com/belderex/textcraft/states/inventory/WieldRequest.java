/*
 * Queued inventory change that sets the wielded item, replacing any earlier one, and notifies the
 * player using the item's default perception with a definite article.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;

public class WieldRequest implements InventoryStateChangeRequest {
    private final Perceiver who;
    private final Noun what;

    public WieldRequest(Perceiver who, Noun what) {
        this.who = who;
        this.what = what;
    }

    @Override
    public void apply(InventoryState.Builder builder, Simulation simulation) {
        // The item is not checked against the inventory, and the message is posted even if it was
        // already wielded.
        builder.wield(who, what);
        NounPhrase perceptionOfItem = what.getDefaultPerception(simulation.getCurrentFrame());
        PlayerNotificationEvent.post(who, simulation, "You wield " + NounPhraseWithArticle.the(perceptionOfItem));
    }

    public static void request(Perceiver who, Noun what, Simulation simulation) {
        simulation.requestStateChange(InventoryState.class, new WieldRequest(who, what));
    }
}
