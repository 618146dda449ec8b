/*
 * Builds the crater-center room: a sand floor whose take handler hands out new sand, holding an
 * untakeable flerovium core whose entrance requires the FLEROVIUM capability. An instance is
 * expected to be created by a root Crater, which sets itself as delegate; the take handler's call
 * to resources() depends on that, because this object's own resources field is null and
 * resources() only forwards when a delegate is set.
 */
package com.belderex.timecraft.world.dsl.crater;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.structure.RequireCapabilityPassageFilter;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.timecraft.capabilities.ResourceCapabilities;

public class Rooms extends Crater {
    
    private final RoomFactory roomFactory;

    public Rooms(Simulation simulation) {
        super(simulation);
        this.roomFactory = new RoomFactory(simulation);
    }

    public Noun craterCenter() {
        // The ground is built first because roomWithFloor takes it as the new room's floor.
        Noun ground = craterCenterGround();
        Noun room = roomFactory.roomWithFloor(
                "the crater center",
                "A meter-wide knot of molten flerovium-298, originally the core of a meteor, solidified here at the center of the impact crater eons go.  "
                        + "The twisted, shiny depression is reminiscent of jam baked into a cookie. Of course, "
                        + "jam is not nearly so important to the future of physics.",
                "the unobstructed desert wind",
                "Fine sand crunches under foot occasionally whipping up to sting your face when the wind blows.",
                ground);
        return room;
    }
    
    private Noun craterCenterGround() {
        Noun obj = groundSand();
        setTakeHandler(obj, new TakeSandEndlessly());
        Noun fleroviumCore = fleroviumCore();
        // The core goes into the sand before it is marked integral.
        put(fleroviumCore, Prepositions.in, obj);
        makeIntegral(fleroviumCore);
        return obj;
    }
    
    private Noun fleroviumCore() {
        Noun obj = SimpleNoun.auto(
                "A meter-wide knot of molten flerovium-298, originally the core of a meteor, solidified here at the center of the impact crater.  ",
                "a meter-wide knot of molten flerovium-298",
                "flerovium-298",
                "a twisted shiny depression",
                "depressions",
                "a meter-wide knot of molten flerovium",
                "felvorium",
                "a core of a meteor",
                "metors",
                "core",
                "cores");
        // The refusal text is what a take attempt on the core reports.
        makeUntakeable(obj, "This core of flerovium-298 is a cubic meter of metal weighing ~15 tons.  Even if you could pry it free from the earth you aren't strong enough to pick it up.");
        // The entrance leads in to the core, and its filter admits passage only when the FLEROVIUM
        // capability is present, which either shard from Resources provides.
        Noun entrance = createEntrance(obj, Prepositions.in);
        setPassageFilter(entrance, new RequireCapabilityPassageFilter(ResourceCapabilities.FLEROVIUM));
        return obj;
    }
    
    private Noun groundSand() {
        Noun obj = SimpleNoun.auto(
                "A patch of nondescript desert sand.",
                "endless desert sand",
                "sands");
        setTakeHandler(obj, new TakeSandEndlessly());
        return obj;        
    }
    
    /**
     * Each take yields a newly built sand noun from the shared Resources rather than the ground
     * itself, so taking from the ground never exhausts the sand.
     */
    private final class TakeSandEndlessly implements TakeHandler {

        @Override
        public Noun willProduceOne(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
            return resources().sand();
        }
        
    }
    
}
