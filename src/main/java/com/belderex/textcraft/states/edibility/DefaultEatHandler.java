/*
 * Runs eating as a fixed sequence: handleEat picks the real target, reports a miss, tells the
 * consumer what they ate, runs any effect and then removes the eaten noun. Each step is a public
 * method that subclasses override, so contents-eating, fixed effects and keeping the eaten noun
 * all reuse the same sequence. Every step reads the simulation's current frame and only queues
 * changes or posts notifications.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.PureIndependentClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;

public class DefaultEatHandler implements EatHandler {

    /**
     * No effect by default; handleEat skips the effect step when this is null.
     */
    public EdibleEffect getEffect(Noun eatenObject, Frame frame) { return null; }

    public void removeConsumed(Perceiver consumer, Noun consumed, Simulation simulation) {
        // Queues two removals, one from the consumer's inventory and one from the position graph.
        InventoryState.requestRemoveItem(consumer, consumed, simulation);
        PositionState.requestRemove(consumed, simulation);
    }

    public Noun getObjectToEat(Noun objectToEat, Frame frame) {
        return objectToEat;
    }

    public void onNoObjectToEat(
            Perceiver consumer,
            Noun objectToEat,
            Simulation simulation) {
        PlayerNotificationEvent.postAlwaysPerceivable(
                consumer,
                "That isn't edible.",
                simulation);
    }

    @Override
    public void handleEat(
            Perceiver consumer,
            Noun objectToEat,
            String consumptionVerb,
            String pastTenseOfConsumptionVerb,
            Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();

        // By default the argument is returned unchanged, so only a null target or a subclass
        // substitution reaches the no-object branch.
        Noun actualObjectToEat = getObjectToEat(objectToEat, frame);
        if (actualObjectToEat == null) {
            onNoObjectToEat(consumer, objectToEat, simulation);
            return;
        }

        // With verb "drink" and a noun perceived as water, this builds "you drink the water",
        // which literalClauseSentence turns into a sentence.
        String youEatTheThingPlayerMessage = "you " + consumptionVerb + " " + NounPhraseWithArticle.the(consumer.getPerceptionOf(actualObjectToEat, frame));
        PlayerNotificationEvent.postAlwaysPerceivable(
                consumer,
                Nlg.literalClauseSentence(youEatTheThingPlayerMessage).toString(),
                simulation);

        // The past-tense form, e.g. "you drank the water", becomes the cause clause passed to the
        // effect.
        String youEatTheThingCause = "you " + pastTenseOfConsumptionVerb + " " + NounPhraseWithArticle.the(consumer.getPerceptionOf(actualObjectToEat, frame));
        EdibleEffect effect = getEffect(actualObjectToEat, frame);
        if (effect != null)
            effect.onConsumption(simulation, consumer, actualObjectToEat, new PureIndependentClause(youEatTheThingCause));

        // The effect runs before the removal requests are queued.
        removeConsumed(consumer, actualObjectToEat, simulation);
    }
}
