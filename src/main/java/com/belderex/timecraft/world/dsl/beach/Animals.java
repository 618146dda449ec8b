/*
 * Builds the beach's fish nouns. One is a school of fish that refuses to be taken and shows a
 * message instead. The other is a single hand-sized fish that can be eaten for a food gain.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.timecraft.world.constants.Encumbrances;

public class Animals extends Beach {
    public Animals(Simulation simulation) { super(simulation); }

    public Noun schoolOfFish() {
        Noun obj = SimpleNoun.auto(
            "The school of tiny fish swim in seemingly random directions.",
            "a school of tiny fish",
            "fish");

        // The school stays where it is; any attempt to take it prints this text instead.
        makeUntakeable(obj, "Trying to catch them with your hands is hopeless.  They're way too fast and small.  There have to big some bigger fish but without a fishing pole you'll have to trap them somehow.");

        return obj;
    }

    public Noun fish() {
        Noun obj = SimpleNoun.auto(
            "A fish.",
            "a fish",
            "fish");

        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        // Eating shows the message and applies a bio effect whose only change is 1.0 food.
        makeEdible(obj,
            "Some combination of hard work and desperation make this fish taste twice as good as it otherwise would.",
            CharacterBioEffect.builder()
                .addFood(1.0)
                .build());

        return obj;
    }
}
