/*
 * Applies a noun's felt temperature to its bio stats on each update. Every call first charges a
 * fixed food upkeep scaled to the time step. Outside a comfortable band of plus or minus 1, cold
 * drains energy and food and heat drains hydration, each in proportion to the excess. Beyond plus
 * or minus 4, health also falls. The per-day effect is then scaled to the step, applied with a
 * cause clause, and remembered for toString.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.notification.Notification;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.notification.NotificationState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.temperature.TemperatureEffect;
import com.belderex.textcraft.states.temperature.TemperatureState;

public class PlayerTemperatureEffect implements TemperatureEffect {

    /**
     * Each instance has one key, which the hot and cold notifications share.
     */
    private final NotificationKey temperatureChangeNotificationKey = new NotificationKey(PlayerTemperatureEffect.class);

    /**
     * Both thresholds are magnitudes; they are compared as -value on the cold side and +value on
     * the hot side.
     */
    private static final double MAX_COMFORTABLE_TEMPERATURE_ABS = 1;
    private static final double MIN_DAMAGE_TEMPERATURE_ABS = 4;

    // all are per sim day rates
    private static final double COLD_ENERGY_RATE = -0.5;
    private static final double COLD_FOOD_RATE = -0.5;
    private static final double COLD_DAMAGE_RATE = -2.0;
    private static final double HOT_HYDRATION_RATE = -0.5;
    private static final double HOT_DAMAGE_RATE = -0.5;
    private static final double TEMPERATURE_MAINTENANCE_FOOD_COST = -0.3;

    @Override
    public void onTemperature(Noun noun, FlexibleHeatUnit heatUnit, Simulation simulation) {

        double temp = heatUnit.getFlexibleValue();        
        // The upkeep is applied before the comfort check, so it is charged at every temperature,
        // including comfortable ones, and it carries a null cause.
        CharacterBioEffect.dayTimeScaleBuilder(simulation)
            .addFood(TEMPERATURE_MAINTENANCE_FOOD_COST)
            .build()
            .apply(simulation, noun, null);
        CharacterBioEffect.Builder temperatureEffect = CharacterBioEffect.builder();
        IndependentClause cause = null;
        
        // A temperature within [-1, 1] leaves the builder empty and the cause null. applyEffect
        // still runs in that case, so lastEffect is replaced by an empty effect.
        if (temp < -MAX_COMFORTABLE_TEMPERATURE_ABS) {
            cause = buildEffectWhenCold(noun, temp, temperatureEffect, simulation);
        }
        else if (temp > MAX_COMFORTABLE_TEMPERATURE_ABS) {
            cause = buildEffectWhenHot(noun, temp, temperatureEffect, simulation);
        }
        applyEffect(noun, temperatureEffect, cause, simulation, false);
    }

    private IndependentClause buildEffectWhenCold(Noun noun, double temp, CharacterBioEffect.Builder temperatureEffect, Simulation simulation) {
        NotificationState.post(simulation, Notification.builder(noun, temperatureChangeNotificationKey)
            .setMessage("You are "+TemperatureState.getTemperatureDescription(temp)+".")
            .build());
        // Worked example: a temp of -5 gives x = 4 and y = 1. Per day, that is energy -2, food -2
        // and health -2.
        double x = -temp - MAX_COMFORTABLE_TEMPERATURE_ABS;
        double y = -temp - MIN_DAMAGE_TEMPERATURE_ABS;
        if (x > 0) temperatureEffect.addEnergy(x * COLD_ENERGY_RATE).addFood(x * COLD_FOOD_RATE);
        if (y > 0) temperatureEffect.addHealth(y * COLD_DAMAGE_RATE);
        return Nlg.literalClause("you are too cold");
    }

     private IndependentClause buildEffectWhenHot(Noun noun, double temp, CharacterBioEffect.Builder temperatureEffect, Simulation simulation) {
        NotificationState.post(simulation, Notification.builder(noun, temperatureChangeNotificationKey)
            .setMessage("You are "+TemperatureState.getTemperatureDescription(temp)+".")
            .build());
        // Worked example: a temp of 3 gives x = 2 and y = -1. That means hydration -1 per day and
        // no health loss, because damage starts only above 4.
        double x = temp - MAX_COMFORTABLE_TEMPERATURE_ABS;
        double y = temp - MIN_DAMAGE_TEMPERATURE_ABS;
        if (x > 0) temperatureEffect.addHydration(x * HOT_HYDRATION_RATE);
        if (y > 0) temperatureEffect.addHealth(y * HOT_DAMAGE_RATE);
         return Nlg.literalClause("you are too hot");
    }

    private CharacterBioEffect lastEffect = CharacterBioEffect.builder().build();
    
    private void applyEffect(Noun player, CharacterBioEffect.Builder effectBuilder, IndependentClause independentClause, Simulation simulation, boolean notifyOfChange) {
        // lastEffect is built before scaleBy is called on the builder. The scale factor is the
        // step amount for a rate of 1 per day.
        this.lastEffect = effectBuilder.build();
        effectBuilder.scaleBy(simulation.getUpdateParameters().getDeltaForRatePerDay(1));
        // Callers in this class always pass notifyOfChange as false.
        effectBuilder.build().apply(simulation, player, independentClause, notifyOfChange);
    }

    @Override
    public String toString() {
        return this.lastEffect.toString();
    }

}
