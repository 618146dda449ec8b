/*
 * Adapts a character bio effect to eating. Consumption applies the stored bio effect to the
 * consumer, passes on the clause describing the cause, and ignores the consumed noun.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;

public class CharacterBioEdibleEffect implements EdibleEffect {
    private final CharacterBioEffect bioEffect;

    public CharacterBioEdibleEffect(CharacterBioEffect bioEffect) {
        this.bioEffect = bioEffect;
    }

    @Override
    public void onConsumption(Simulation simulation, Noun consumer, Noun consumed, IndependentClause cause) {
        bioEffect.apply(simulation, consumer, cause);
    }

    @Override
    public String toString() {
        // Shows the bio effect's own text wrapped as Effect(...).
        return "Effect(" + bioEffect.toString() + ")";
    }
}
