/*
 * Event for an hour change, described to every perceiver except those on the blind channel. Moving
 * into or out of pitch black gives a fixed light/dark message. That message is followed by a fresh
 * description of the perceiver's surroundings, since what can be seen has changed. Any other
 * change gets SunState's own description of the move from prevHour to currHour.
 */
package com.belderex.textcraft.events.sun;

import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.sun.SunState;

public class SunStateChangedEvent implements Event {

    private final long currHour;
    private final long prevHour;

    public SunStateChangedEvent(long currHour, long prevHour) {
        this.currHour = currHour;
        this.prevHour = prevHour;
    }

    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
        if (channel == PerceptionChannel.BLIND)
            return null;

        // Both darkness checks return, so only one message is ever produced and any other hour
        // change falls through to SunState's general description.
        if (SunState.becamePitchBlack(currHour, prevHour))
            return perceptionOfVisibilityChange(perceiver, channel, frame, "It is now dark outside.");
        if (SunState.becameNotPitchBlack(currHour, prevHour))
            return perceptionOfVisibilityChange(perceiver, channel, frame, "It is now light outside.");
        else {
            return SunState.getChangeDescription(currHour, prevHour);
        }
    }

    public Sentences perceptionOfVisibilityChange(Perceiver perceiver, PerceptionChannel channel, Frame frame, String changeMessage) {
        // Reuses a surroundings-examination event for the same perceiver, frame and channel. If
        // that yields null, the builder's add skips it and only the change message remains.
        Sentences perceptionOfSurroundings = new PlayerExaminesSurroundingsEvent(perceiver, null).asPerceivedBy(perceiver, frame, channel);
        return MultipleSentences.builder()
                .add(Nlg.literalSentences(changeMessage))
                .add(perceptionOfSurroundings)
                .build();
    }


    // static helpers
    public static void post(Simulation simulation, long currHour, long prevHour) {
        // Convenience for posting a change from prevHour to currHour onto the simulation's event
        // queue.
        simulation.postEvent(new SunStateChangedEvent(currHour, prevHour));
    }
}
