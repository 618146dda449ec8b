/*
 * Builds jungle rooms: three fixed variants sharing one floor recipe, and a flexible room that
 * scatters random trees, a log or plants on its floor. The flexible room describes itself through
 * one of the fixed variants, chosen by how many trees it holds. Every random choice is drawn from
 * the simulation's random source.
 */
package com.belderex.timecraft.world.dsl.jungle;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.NounOfContents;
import com.belderex.textcraft.objects.RoomFactory;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.timecraft.capabilities.TokenResourceCapabilities;

import java.util.List;

public class Rooms extends Jungle {

    /**
     * nextInt(3) gives 0 to 2 trees per flexible room.
     */
    private static final int MAX_NUM_TREES_IN_JUNGLE_ROOM = 3;
    private final RoomFactory roomFactory;

    public Rooms(Simulation simulation) {
        super(simulation);
        this.roomFactory = new RoomFactory(simulation);
    }
    
    public Noun genericJungle() {
        Noun floor = lightJungleFloor();
        Noun room = roomFactory.roomWithFloor(
                "jungle",
                "The Jungle is a confusion of wide leafed plants and trees.",
                "the sound of",
                "Damp leaves brush unpleasantly against you.",
                floor);
        return room;
    }

    public Noun thickerJungle() {
        Noun floor = lightJungleFloor();
        Noun room = roomFactory.roomWithFloor(
                "dense jungle",
                "The Jungle is denser here.",
                "the jungle",
                "It is difficult not to trip over exposed roots and wet plants.",
                floor);
        return room;
    }
    
    public Noun thinJungle() {
        Noun floor = lightJungleFloor();
        Noun room = roomFactory.roomWithFloor(
                "a gap in the jungle",
                "There is a gap in the jungle here where a tree has fallen.",
                "the jungle",
                "Damp leaves brush unpleasantly against you.",
                floor);
        return room;
    }
    
    /**
     * Worked case: numTrees 0 puts one wimba log on the floor and no trees, while numTrees 2 puts
     * two random trees and no log.
     */
    public Noun flexibleJungle() {
        FlexibleJungleRoomNoun room = new FlexibleJungleRoomNoun();
        Noun floor = lightJungleFloor();
        roomFactory.addFloorToRoom(room, floor);
        int numTrees = simulation.getRandom().nextInt(MAX_NUM_TREES_IN_JUNGLE_ROOM);
        for (int i = 0; i < numTrees; ++i) {
            put(createRandomJungleTree(), Prepositions.on, floor);
        }
        if (numTrees == 0) {
            put(beach().plants().treeLog("wimba"), Prepositions.on, floor);
        }
        // nextInt(2) adds either zero or one jungle plant.
        int numPlants = simulation.getRandom().nextInt(2);
        for (int i = 0; i < numPlants; ++i) {
            put(beach().plants().junglePlant(), Prepositions.on, floor);
        }
        return room;
    }
    
    private Noun createRandomJungleTree() {
        // Case 0 gives a fig tree with random figs and cases 1 and 2 a small palm, so about one
        // tree in three is a fig.
        int i = simulation.getRandom().nextInt(3);
        switch (i) {
        case 0: return plants().figTreeWithRandomFigs();
        case 1: return beach().plants().smallPalmTree();
        case 2: return beach().plants().smallPalmTree();
        }
        return beach().plants().smallPalmTree();
    }
    
    /**
     * Each call makes a new floor noun, so every room, including the three held inside a flexible
     * room, has its own floor.
     */
    private Noun lightJungleFloor() {
        Noun floor = new SimpleNounAutoBuilder()
                .setDescription("The jungle floor is littered with random bits of plant matter in various states of decay.", 
                        "the jungle floor", "floors", "jungle", "jungles")
                .visibleInDark()
                .build();
        return floor;
    }
    
    // Room that picks its description by how many trees it currently contains.
    private final class FlexibleJungleRoomNoun extends NounOfContents {
        
        /**
         * Each flexible room builds three complete rooms of its own when constructed, each with
         * its own floor, and delegates its description to one of them.
         */
        private final Noun jungle = genericJungle();
        private final Noun denseJungle = thickerJungle();
        private final Noun thinJungle = thinJungle();

        @Override
        protected Noun getDelegateBasedOnContents(Noun object, List<Noun> contents, Frame frame) {
            // Counts contents that satisfy IS_TREE: 0 trees gives the thin gap, 1 or 2 give the
            // generic jungle, and 3 or more give the dense jungle.
            ResourceState resourceState = ResourceState.get(frame);
            long numTrees = contents.stream()
                    .filter(noun -> resourceState.itemSatisfiesCapability(noun, TokenResourceCapabilities.IS_TREE, frame))
                    .count();
            if (numTrees == 0) return thinJungle;
            else if (numTrees <= 2) return jungle;
            else return denseJungle;
        }
        
    }
    
}
