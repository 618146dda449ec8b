/*
 * Builds the plains starting room: startRoom creates a grass floor and passes it with the room's
 * texts to the room factory. The floor carries a take handler, so taking from the floor is always
 * allowed and each take yields a new prairie grass item fetched from the Plants builder of a fresh
 * Dsl tree.
 */
package com.belderex.timecraft.world.dsl.plains;

import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.timecraft.world.dsl.Dsl;

public class Rooms extends Plains {
    
    // Fields ---------------------------------------------------------------------------------------

    private final RoomFactory roomFactory;

    
    // Ctor & Init -------------------------------------------------------------------------------
    
    public Rooms(Simulation simulation) {
        super(simulation);
        this.roomFactory = new RoomFactory(simulation);
    }

    public Noun startRoom() {
        Noun floor = prairieGrassFloor();
        // Each call makes a new floor and a new room, so calling startRoom twice yields two
        // distinct rooms.
        Noun room = roomFactory.roomWithFloor("the open prairie",
                                              "A sea of dry, shoulder-high, prairie grass surrounds you.",
                                              "the wind blows across the prairie",
                                              "The constant prairie wind rustles the grass, brushing it up against you in waves.",
                                              floor);
        return room;
    }
    
    private Noun prairieGrassFloor() {
        // The floor reuses the room's description text and, like the grass it yields, is visible
        // in the dark.
        Noun floor = new SimpleNounAutoBuilder().
            setDescription("A sea of dry, shoulder-high, prairie grass surrounds you.",
                           "prairie grass","grasses","prairie","prairies","plain","plains").visibleInDark().
            build();
        setTakeHandler(floor,new TakeHandler() {
            @Override public boolean isProducible(Player player,
                                                  Noun nounToTake,
                                                  Noun tool,
                                                  Frame frame) {                
                // Always producible, with no tool or health check, so the supply of grass never
                // runs out.
                return true;
            }
            @Override public Noun willProduceOne(Player player,
                                                 Noun nounToTake,
                                                 Noun tool,
                                                 Simulation simulation,
                                                 PositionStateBuilder partialState) {
                // Overrides willProduceOne rather than willProduce, returning a single new prairie
                // grass per take.
                Plants plants = new Dsl(simulation).plains().plants();
                return plants.prairieGrass();
            }
        });
        return floor;
    }

}
