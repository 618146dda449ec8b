/*
 * Tracks per-noun waiting as a boolean with an optional cause, built on BooleanWithCauseState.
 * Static request methods queue changes against the current frame's WaitState. updateState applies
 * them to a fresh instance, freezes it, and then notifies nouns; getNotificationMessage builds
 * that text from getChangeDescription and the current time-of-day sentences.
 */
package com.belderex.textcraft.states.singleplayer;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.BooleanWithCauseState;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.text.Text;

public class WaitState extends BooleanWithCauseState {

    private static final NotificationKey NOTIFICATION_KEY = new NotificationKey(WaitState.class, "wait");

    @Override
    protected Class getStateKey() {
        return WaitState.class;
    }

    @Override
    protected String getNotificationMessage(Noun noun, ValueWithCauseState.ValueWithCause<Boolean> valueWithCause, Boolean prevValue, Simulation simulation) {
        // No message is produced when the value is unchanged. A null previous value never equals
        // the new one, so the first setting for a noun still produces text.
        if (valueWithCause.value.equals(prevValue)) {
            return null;
        }
        Sentences timeOfDayDescriptionSentences = TimeState.get(simulation.getCurrentFrame()).getTimeOfDayDescriptionSentences();
        // Starting gives, for example, "You wait patiently.  " plus the time sentences, then a
        // line of "...". Stopping puts "..." first, and with a cause such as "a door opened" reads
        // "You stop waiting because a door opened.  " plus the time sentences.
        if (valueWithCause.value) {
            return "You " + getChangeDescription(valueWithCause.value) + ".  " + timeOfDayDescriptionSentences + Text.getLineSeparator() + "...";
        } else {
            if (valueWithCause.causeDescription == null) {
                return "..." + Text.getLineSeparator() + "You " + getChangeDescription(valueWithCause.value) + ".  " + timeOfDayDescriptionSentences;
            } else {
                return "..." + Text.getLineSeparator() + "You " + getChangeDescription(valueWithCause.value) + " because " + valueWithCause.causeDescription + ".  " + timeOfDayDescriptionSentences;
            }
        }
    }

    @Override
    public State updateState(Simulation simulation) {
        WaitState newState = new WaitState();
        setUpdatedState(simulation, newState);
        // Notification runs on the frozen new state, after all requests for this update have been
        // applied.
        newState.setImmutable();
        notifyNounsOfChangeCauses(simulation, newState);
        return newState;
    }

    // IS-A methods
    
    public boolean isWaiting(Noun noun) {
        // Nouns with no recorded value count as not waiting.
        ValueWithCauseState.ValueWithCause<Boolean> vwc = get(noun);
        if (vwc == null) {
            return false;
        } else {
            return vwc.value;
        }
    }


    // OVERRIDEN METHODS
    
    @Override
    public ValueWithCauseState.ValueWithCause<Boolean> get(Noun noun) {
        return super.get(noun);
    }
    

    // STATIC METHODS
    
    public static WaitState get(Frame frame) {
        return (WaitState) frame.states.get(WaitState.class);
    }

    public static void requestWait(Noun noun, Simulation simulation) {
        requestChange(noun, ValueWithCauseState.ValueWithCause.create(true), simulation);
    }

    public static void requestStopWaiting(Noun noun, Simulation simulation) {
        requestChange(noun, ValueWithCauseState.ValueWithCause.create(false), simulation);
    }

    public static void requestStopWaiting(Noun noun, String cause, Simulation simulation) {
        requestChange(noun, ValueWithCauseState.ValueWithCause.create(false, cause), simulation);
    }

    /**
     * Routes through the current frame's WaitState instance, so one must be present there.
     */
    public static void requestChange(Noun noun, ValueWithCauseState.ValueWithCause<Boolean> vwc, Simulation simulation) {
        get(simulation.getCurrentFrame()).requestChange(simulation, noun, vwc);
    }


    // CHARACTERISTICS
    
    @Override
    protected NotificationKey getNotificationKey() {
        return NOTIFICATION_KEY;
    }

    @Override
    protected int getNotificationRepeatRate() {
        return 60;
    }

    @Override
    protected int getNotificationTimeout() {
        return 2;
    }

    @Override
    protected String getChangeDescription(boolean value) {
        // The phrase follows "You" in the notification text, as in "You stop waiting".
        if (value) {
            return "wait patiently";
        } else {
            return "stop waiting";
        }
    }
}
