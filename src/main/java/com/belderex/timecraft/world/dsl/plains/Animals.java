/*
 * Defines the plains wildlife items: a rabbit that can only be taken once it is no longer alive,
 * and the meat and pelt it turns into. The rabbit's take handler does not hand over the rabbit but
 * asks a freshly built Dsl tree for its Animals builder and creates new meat and pelt nouns, so a
 * successful take yields those two items. Each method returns a newly built noun on every call.
 */
package com.belderex.timecraft.world.dsl.plains;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.world.constants.Encumbrances;
import com.belderex.timecraft.world.dsl.Dsl;

import java.util.ArrayList;
import java.util.List;

public class Animals extends Plains {

    // Ctor & Init -------------------------------------------------------------------------------

    public Animals(Simulation simulation) {
        super(simulation);
    }

    public Noun rabbit() {
        Noun obj = new SimpleNounAutoBuilder().
                setDescription("This rabbit is as adorable as it is delicious.","a rabbit","rabbits").
                build();
        // Gives the rabbit a health of 1.0; the take handler below refuses the take while
        // HealthState reports it alive.
        setHealth(obj, 1.0);
        setTakeHandler(obj, new TakeHandler() {
            @Override
            public List<Noun> willProduce(Player player,
                                          Noun nounToTake,
                                          Noun tool,
                                          Simulation simulation,
                                          PositionStateBuilder partialState) {
                // Resolves Animals through a new Dsl on the handler's simulation argument rather
                // than the enclosing builder, then adds meat before pelt.
                Animals animals = new Dsl(simulation).plains().animals();
                List<Noun> spoils = new ArrayList<>();
                spoils.add(animals.rabbitMeat());
                spoils.add(animals.rabbitPelt());
                return spoils;
            }
            @Override public boolean isProducible(Player player, Noun nounToTake, Noun tool, Frame frame) {
                // A living rabbit is never producible; once it is not alive the decision falls
                // back to TakeHandler's default isProducible.
                if( HealthState.get(frame).isAlive(nounToTake) )
                    return false;
                return TakeHandler.super.isProducible(player, nounToTake, tool, frame);
            }
            @Override public void onNotProducible(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
                // Only tells the player the lunge missed; this method itself changes nothing on
                // the rabbit.
                PlayerNotificationEvent.post(player, simulation, 
                        "The rabbit effortlessly hops away from your clumsy lunge.");
            }
        });
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }
    
    public Noun rabbitMeat() {
        Noun obj = SimpleNoun.auto("A skinned and dressed rabbit.", "rabbit meat", "meat");
        makeEdible(obj, "You scarf down a pile of greasy, gamey, dark meat.  Delicious.", 
                CharacterBioEffect.builder().addFood(1.0).build());
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }

    public Noun rabbitPelt() {
        Noun obj = SimpleNoun.auto("The soft pelt of a tasty rabbit.", "a rabbit pelt", "pelts");
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        // Registers the pelt under two resource capabilities, letting it count as either material.
        addResourceCapability(obj, ResourceCapabilities.BRA_CUP_MATERIAL);
        addResourceCapability(obj, ResourceCapabilities.SMALL_GAME_FUR_MATERIAL);
        return obj;
    }

}
