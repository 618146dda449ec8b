/*
 * Posts a fixed message to the consumer, then runs the wrapped effect with the same arguments.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

public class EdibleEffectWithMessage implements EdibleEffect {
    private final EdibleEffect delegateEffect;
    private final String message;

    public EdibleEffectWithMessage(EdibleEffect delegateEffect, String message) {
        this.delegateEffect = delegateEffect;
        this.message = message;
    }

    @Override
    public void onConsumption(Simulation simulation, Noun consumer, Noun consumed, IndependentClause cause) {
        PlayerNotificationEvent.post(consumer, simulation, message);
        // There is no null check here, so a delegate must be supplied, unlike the optional one in
        // AddIventoryItemsEdibleEffect.
        delegateEffect.onConsumption(simulation, consumer, consumed, cause);
    }

    @Override
    public String toString() {
        // Quotes the message, e.g. EdibleEffectWithMessage("Yum", Effect(...)).
        return "EdibleEffectWithMessage(\"" + message + "\", " + delegateEffect + ")";
    }
}
