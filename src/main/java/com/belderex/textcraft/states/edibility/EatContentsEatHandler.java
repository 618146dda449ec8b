/*
 * Eating a container eats something inside it: the target becomes one of its non-integral
 * structural children. An empty container gets an "is empty" message instead of the generic
 * refusal.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.structure.StructureState;

import java.util.Set;

public class EatContentsEatHandler extends DefaultEatHandler {
    
    @Override
    public Noun getObjectToEat(Noun objectToEat, Frame frame) {
        Set<Noun> contents = StructureState.getNonintegralChildren(objectToEat, frame);
        // Takes the first child the set's stream yields, so with several contents the choice
        // follows the set's iteration order. An empty set gives null, which sends handleEat to
        // onNoObjectToEat.
        return contents.stream().findFirst().orElse(null);
    }

    @Override
    public void onNoObjectToEat(
            Perceiver consumer,
            Noun objectToEat,
            Simulation simulation) {
        // Without a container, or without a context-free description, there is nothing to name, so
        // the generic "That isn't edible." message is used.
        if (objectToEat == null) {
            super.onNoObjectToEat(consumer, objectToEat, simulation);
            return;
        }

        NounPhrase perceptionOfObjectToEat = objectToEat.getContextFreeDescription();
        if (perceptionOfObjectToEat == null) {
            super.onNoObjectToEat(consumer, objectToEat, simulation);
            return;
        }

        // For a container described as "bowl" this gives "the bowl is empty".
        String emptyMessage = NounPhraseWithArticle.the(perceptionOfObjectToEat) + " is empty";
        PlayerNotificationEvent.postAlwaysPerceivable(
                consumer,
                Nlg.literalClauseSentence(emptyMessage).toString(),
                simulation);
    }
}
