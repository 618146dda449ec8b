/*
 * Builds the status report a player sees when examining themselves, and only for that player:
 * every other perceiver gets null. It reads energy, health, hunger and hydration from the frame's
 * per-character states and the temperature at the player's spot. It lays these out as a two-column
 * text table, with one row per stat that has a value plus a temperature row that is always added.
 * It then appends the time-of-day sentences and one line for the overall feeling. That feeling is
 * the lowest of the present stats and a score derived from temperature, sorted into fixed bands.
 */
package com.belderex.textcraft.events.status;

import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.temperature.TemperatureState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.text.BarNumberRenderer;
import com.belderex.textcraft.text.TextTableBuilder;

import java.text.DecimalFormat;

public class PlayerExaminesStatusEvent implements Event {

    private final Noun player;

    public PlayerExaminesStatusEvent(Noun player) {
        this.player = player;
    }

    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
        MultipleSentences.Builder out = MultipleSentences.builder();

        // Identity comparison: the event is only ever described to the very player object it was
        // created for.
        if (perceiver != player)
            return null;


        // Stats are boxed so a null can mean the stat has no value for this player; each null only
        // drops its own table row and its part of the feeling.
        Double energy = EnergyState.get(frame).getValue(player);
        Double maxEnergy = EnergyState.get(frame).getMaxEnergy(player, frame);
        Double health = HealthState.get(frame).getValue(player);
        Double hunger = HungerState.get(frame).getValue(player);
        Double thirst = HydrationState.get(frame).getValue(player);
        Double temperature = TemperatureState.getTemperatureAt(player, frame).getFlexibleValue();

        TextTableBuilder table = new TextTableBuilder();
        addColumnsToBioStatTable(table);
        if (energy != null)
            addRowToBioStatTable("Energy", EnergyState.getEnergyDescription(energy), formatValueForDisplay(energy, maxEnergy), table);
        if (health != null)
            addRowToBioStatTable("Health", HealthState.getHealthDescription(health), formatValueForDisplay(health, 1.0), table);
        if (hunger != null)
            addRowToBioStatTable("Food", HungerState.getHungerDescription(hunger), formatValueForDisplay(hunger, 1.0), table);
        if (thirst != null)
            addRowToBioStatTable("Water", HydrationState.getHydrationDescription(thirst), formatValueForDisplay(thirst, 1.0),table);
        // The temperature row passes an empty description, so its second cell is just the combined
        // temperature description and "Feels like" text.
        addRowToBioStatTable("Temp","",TemperatureState.getTemperatureDescription(temperature) + " - "+ mapTemperatureForDisplay(temperature), table);

        out.add(Nlg.literalSentences(table.build()));
        out.add(TimeState.get(frame).getTimeOfDayDescriptionSentences());



        // Describe how the player feels overall
        double heatScore = convertHeatToScore(temperature);


        Sentences feelingSentences;
        // The overall feeling is the lowest of the scores present, so a single bad stat sets the
        // mood.
        double feeling = Math.min(energy != null ? energy : Double.POSITIVE_INFINITY, Math.min(health != null ? health : Double.POSITIVE_INFINITY, Math.min(hunger != null ? hunger : Double.POSITIVE_INFINITY, Math.min(thirst != null ? thirst : Double.POSITIVE_INFINITY, convertHeatToScore(temperature)))));
        // Missing stats become positive infinity so they never win the min. Bands are tested in
        // ascending order, so each covers [previous bound, this bound). Example: energy 0.6,
        // health 0.9, hunger null, thirst 0.35, temperature 1.5 gives heat score 1 - 1.5*0.2 =
        // 0.7, so the min is 0.35, which is "You feel awful."
        if (feeling < 0.1) {
            feelingSentences = Nlg.literalSentences("You feel like death.");
        } else if (feeling < 0.3) {
            feelingSentences = Nlg.literalSentences("You feel horrible.");
        } else if (feeling < 0.4) {
            feelingSentences = Nlg.literalSentences("You feel awful.");
        } else if (feeling < 0.5) {
            feelingSentences = Nlg.literalSentences("You feel unwell.");
        } else if (feeling < 0.7) {
            feelingSentences = Nlg.literalSentences("You feel ok.");
        } else if (feeling < 0.8) {
            feelingSentences = Nlg.literalSentences("You feel good.");
        } else if (feeling < 0.9) {
            feelingSentences = Nlg.literalSentences("You feel great.");
        } else {
            feelingSentences = Nlg.literalSentences("You feel fantastic.");
        }

        out.add(feelingSentences);

        return out.build();
    }

    /**
     * Formatters are registered in call order, one per column: the category column right-justified
     * and the description/value column left-justified.
     */
    private void addColumnsToBioStatTable(TextTableBuilder table) {
        table.addColumnFormatter(TextTableBuilder.RIGHT_JUSTIFIED);
        table.addColumnFormatter(TextTableBuilder.LEFT_JUSTIFIED);
    }

    /**
     * Fills exactly two cells per row, matching the two formatters. For example ("Health", "X",
     * bar) gives "Health - " and "X - bar"; an empty description drops the middle " - " part.
     */
    private void addRowToBioStatTable(String category, String description, String value, TextTableBuilder table) {
        table.addRow();
        table.addCell(category + " - ");
        table.addCell(description.isEmpty() ? value : description + " - " + value);
    }


    private String formatValueForDisplay(double value, double maxValue) {
        return new BarNumberRenderer().render(value, maxValue);
    }

    /**
     * Maps the temperature scale to Fahrenheit, with 0 at 75°F. Below zero the rise is linear at
     * 50/5 = 10°F per unit, so -2 gives 55°F and -5 gives 25°F. Above zero it grows as t^1.5
     * scaled by 45/5^1.5, so 1 gives about 79°F and 5 gives 120°F.
     */
    private String mapTemperatureForDisplay(double temp) {
        double zeroTemp = 75;
        double estimatedTemp;

        if (temp < 0) {
            double exp = 1;  // slow rise cooler than comfortable
            double absTemp = -temp;
            estimatedTemp = -Math.pow(absTemp, exp)*(50/Math.pow(5, exp)) + zeroTemp;
        } else {
            double exp = 1.5;  // rapid rise warmer than comfortable
            estimatedTemp = Math.pow(temp, exp)*(45/Math.pow(5, exp)) + zeroTemp;
        }
        return "Feels like " + new DecimalFormat("0;-0").format(estimatedTemp) + "\u00b0" + "F";
    }

    /**
     * Score is 1.0 at 0 and falls by 0.2 per unit in either direction, so |heat| = 5 gives 0.
     * Larger magnitudes go negative and land in the "like death" band.
     */
    private double convertHeatToScore(double heat) {
        return 1.0 - Math.abs(heat)*0.2;
    }

}
