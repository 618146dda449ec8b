/*
 * Handles a player examining one noun: the result is the perceiver's verbose perception of that
 * noun in the frame, and the channel argument is ignored.
 */
package com.belderex.textcraft.events.position;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.PositionState;

public class PlayerExaminesNounEvent implements Event {

    private final Noun noun;

    public PlayerExaminesNounEvent(Noun noun_) {
        noun = noun_;
    }

    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel unusedChannel) {
        // Whatever the perceiver returns here, including null, becomes the event's result
        // unchanged.
        Sentences perceptionOfNoun = perceiver.getVerbosePerceptionOf(noun, frame);
        PositionState positionState = PositionState.get(frame);
        positionState.getParent(noun);
        positionState.getPreposition(noun);
        
        return perceptionOfNoun;
    }

}
