/*
 * A bio effect for food: eating adds the given amount of food to the consumer and, with the second
 * constructor, also the given energy.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.states.characterbio.CharacterBioEffect;

public class NourishingEdibleEffect extends CharacterBioEdibleEffect {

    public NourishingEdibleEffect(double deltaHunger) {
        super(CharacterBioEffect.builder()
                .addFood(deltaHunger)
                .build());
    }

    public NourishingEdibleEffect(double deltaHunger, double deltaEnergy) {
        super(CharacterBioEffect.builder()
                .addFood(deltaHunger)
                .addEnergy(deltaEnergy)
                .build());
    }
}
