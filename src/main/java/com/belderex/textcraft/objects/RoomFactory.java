/*
 * Builds room nouns from description strings and attaches floors through state requests made on
 * the simulation inherited from WorldBuilder.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.room.RoomState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.worldbuilder.WorldBuilder;

public class RoomFactory extends WorldBuilder {
    public RoomFactory(Simulation simulation) {
        super(simulation);
    }
    
    private Noun createSimple(String nounPhraseAutoDescription,
                              String verboseDescription,
                              String nounPhraseAutoDescriptionDark,
                              String verboseDescriptionDark) {
        // This four-argument form reuses the dark descriptions as the blind descriptions.
        return createSimple(nounPhraseAutoDescription, verboseDescription, nounPhraseAutoDescriptionDark, verboseDescriptionDark,
                            nounPhraseAutoDescriptionDark, verboseDescriptionDark);
    }
    
    private Noun createSimple(String nounPhraseAutoDescription,
                              String verboseDescription,
                              String nounPhraseAutoDescriptionDark,
                              String verboseDescriptionDark,
                              String nounPhraseAutoDescriptionBlind,
                              String verboseDescriptionBlind) {

        Noun room =
            SimpleNoun.autoBuilder()
            .setDescription(verboseDescription, nounPhraseAutoDescription, "rooms")
            .setDarkDescription(verboseDescriptionDark, nounPhraseAutoDescriptionDark, "rooms")
            .setBlindDescription(verboseDescriptionBlind, nounPhraseAutoDescriptionBlind, "rooms")
            .build();
        return room;
    }
    
    public Noun roomWithFloor(String autoNounPhrase,
                              String verboseDescription,
                              String autoNounPhraseDark,
                              String verboseDescriptionDark,
                              Noun floor) {
        Noun roomNoun =
            createSimple(autoNounPhrase, verboseDescription, autoNounPhraseDark, verboseDescriptionDark);
        addFloorToRoom(roomNoun, floor);        
        return roomNoun;
    }
    
    /**
     * Attaches a floor to an existing room noun and returns that same noun, so calls can be
     * chained.
     */
    public Noun roomWithFloor(Noun roomNoun, Noun floor) {
        addFloorToRoom(roomNoun, floor);
        return roomNoun;
    }
    
    public void addFloorToRoom(Noun roomNoun, Noun floorNoun) {
        // A null floor leaves the room without a floor and sends no requests.
        if (floorNoun == null) return;
        // The floor is placed at the room and made integral. It is then set to describe its
        // children in overview and registered with RoomState as the room's floor. Finally an
        // entrance is created on it with the preposition "on".
        PositionState.requestPut(floorNoun, Prepositions.in, Prepositions.at, roomNoun, simulation);
        StructureState.requestMakeIntegral(floorNoun, simulation);
        DescriptionState.requestDescribeChildrenInOverview(floorNoun, simulation);
        RoomState.requestFloorUpdate(roomNoun, floorNoun, simulation);
        createEntrance(floorNoun, Prepositions.on);
    }
}
