/*
 * Builds fire nouns: firePrototype returns a plain generic fire description, while fire builds a
 * working Fire and wires its put receiver, entrances, initial contents, light, heat, rain,
 * prominence and scenery behaviour.
 */
package com.belderex.timecraft.world.dsl.builds;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.world.dsl.Dsl;

import java.util.List;

public class Fires extends Dsl {

    public Fires(Simulation simulation) {
        super(simulation);
    }

    public Noun firePrototype() {
        return new SimpleNounAutoBuilder()
            .setDescription(
                "A fire.",
                "a fire",
                "fires")
            .build();
    }
    
    /**
     * The entrances for in and on are created before the resources are put in with in. The same
     * Fire instance is handed to every helper, so they all read its degree from one fuel total.
     */
    public Fire fire(List<Noun> resources) {
        final Fire fire = new Fire();
        setPutReceiver(fire, new Fire.PutReceiver(fire));
        createEntrance(fire, Prepositions.in);
        createEntrance(fire, Prepositions.on);
        makeBlockPerception(fire);
        resources.forEach(r -> put(r, Prepositions.in, fire));
        makeLightSource(fire, Fire::getFireBrightness);
        makeUntakeable(fire, "You learned not to touch fire when you were a small child.");
        setTemperature(fire, new Fire.HeatProvider(fire));
        setRainEffect(fire, new Fire.RainEffect(fire));
        makeBlockRain(fire);
        setProminent(fire, new Fire.ProminenceProvider(fire));
        putScenery(fire, fire.createScenery());
        return fire;
    }
}
