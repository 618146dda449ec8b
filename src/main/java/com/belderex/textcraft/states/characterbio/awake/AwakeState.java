/*
 * Tracks, for each noun, whether it is awake, together with the clause that explains why, and
 * turns changes into player messages and energy gain during sleep. On each update,
 * getUpdatedAwakeState builds a fresh AwakeStateBuilder and lets the inherited update logic fill
 * it, then lets AwakeStateChangeManager override each noun's value. updateState then compares that
 * result against this state to post wake and sleep notifications, and credits energy to sleepers.
 * The static request methods hand changes to the simulation rather than editing a state directly.
 */
package com.belderex.textcraft.states.characterbio.awake;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.text.Text;

import java.util.HashMap;

public class AwakeState extends ValueWithCauseState<Boolean> {

    // Energy restored per game hour spent asleep.
    private static final double ENERGY_REGENERATION_WHILE_SLEEPING_PER_GAME_HOUR = 0.1;
    
    /**
     * Looks up the frame's awake state by its class key and casts it; the key matches the one
     * getStateKey returns.
     */
    public static AwakeState get(Frame f) {return (AwakeState) f.states.get(AwakeState.class);}

    /**
     * When two values for a noun are combined, the second one, y, wins outright and neither cause
     * is consulted.
     */
    @Override protected Boolean combinePureValues(Noun e, Boolean x, Boolean y, IndependentClause xCause, IndependentClause yCause, Simulation sim) {
        return y;
    }

    @Override protected Class getStateKey() {return AwakeState.class;}

    private AwakeState getUpdatedAwakeState(Simulation sim) {
        AwakeStateBuilder newState = new AwakeStateBuilder();
        // First let the non-specific "set" logic happen...
        setUpdatedState(sim, newState);
        // now allow special logic
        new HashMap<Noun, ValueWithCause<Boolean>>(newState.getValueMap())
            .forEach((e,vwc)->AwakeStateChangeManager.manageChange(e, AwakeState.this, newState, sim));
        return newState.build();
    }

    @Override
    public State updateState(Simulation sim) {
        AwakeState newState = getUpdatedAwakeState(sim);
        // Each noun in the new state is compared with its entry in this, the previous state. Nouns
        // that dropped out of the new map are not visited, so they get no notification.
        newState.getValueMap()
            .forEach((e,vwc)->{
                    ValueWithCause<Boolean> oldVwc = get(e);
                    if(didChangeState(oldVwc, vwc)) {notify(e,vwc,sim);}
                });
        // Restore energy of everything asleep, on every update
        recuperate(sim);
        return newState;
    }

    /**
     * Posts the wake or sleep text as always perceivable, and, only on waking, also posts a
     * surroundings examination for that noun.
     */
    private void notify(Noun e, ValueWithCause<Boolean> vwc, Simulation sim) {
        String nm = getNotificationMessage(e, vwc, sim);
        if(nm != null) {PlayerNotificationEvent.postAlwaysPerceivable(e, nm, sim);}
        // On waking up, show the surroundings
        if(vwc.value) {
            PlayerExaminesSurroundingsEvent.post(e, sim);
        }
    }

    private static boolean didWakeUp(ValueWithCause<Boolean> oldVwc, ValueWithCause<Boolean> vwc) {
        if(vwc != null && vwc.value) {
            return (oldVwc == null || !oldVwc.value);
        } else return false;
    }
    
    /**
     * Both missing counts as no change, and exactly one missing counts as a change. Otherwise the
     * booleans are compared by equals: old false and new true gives true, while old true and new
     * true gives false.
     */
    private static boolean didChangeState(ValueWithCause<Boolean> oldVwc, ValueWithCause<Boolean> vwc) {
        if(vwc == null) {
            if(oldVwc == null) {return false;}
            else {return true;}
        } else {
            if(oldVwc == null) {
                return true;
            } else {
                return !(vwc.value.equals(oldVwc.value));
            }
        }
    }

    /**
     * Returns null, not false, when the noun has no entry, so callers must tell a noun without
     * this state apart from one that is asleep.
     */
    public Boolean isAwake(Noun e) {
        ValueWithCause<Boolean> vwc = get(e);
        if(vwc == null) {return null;}
        else {return vwc.value;}
    }

    @Override public ValueWithCause<Boolean> get(Noun e) {return super.get(e);}

    /**
     * Reads this state's map, so sleepers are chosen by their value before the update, not by the
     * one just computed.
     */
    private void recuperate(Simulation sim) {
        getValueMap()
            .forEach((e,vwc)->{
                    if(!vwc.value) {recuperate(e, sim);}
                });
    }
    
    /**
     * Only nouns that have an energy value gain energy. With a game-time step of 60 seconds, 0.1 /
     * 3600 * 60 gives about 0.00167 energy per update, requested with the cause "you slept".
     */
    private void recuperate(Noun e, Simulation sim) {
        Double currentEnergy = EnergyState.get(sim.getCurrentFrame()).getValue(e);
        if(currentEnergy != null) {
            // per-hour rate converted to per-second
            double deltaEnergy = ENERGY_REGENERATION_WHILE_SLEEPING_PER_GAME_HOUR / 3600.0 * sim.getUpdateParameters().getGameTimeDtSeconds();
            EnergyState.requestChange(e, deltaEnergy, Nlg.literalClause("you slept"), sim);
        }
    }
    
    /**
     * Waking yields an ellipsis line followed by the wake sentence and the perceived time of day.
     * Falling asleep yields the sleep sentence followed by an ellipsis line. A null or empty cause
     * drops the "because" part.
     */
    private String getNotificationMessage(Noun e, ValueWithCause<Boolean> vwc, Simulation sim) {
        if(vwc.value) { // just woke up
            // cause description
            Sentences s1 = null;
            if(vwc.causeDescription == null || vwc.causeDescription.toString().isEmpty()) {
                s1 = Nlg.literalSentences("You wake up.");
            } else {
                s1 = Nlg.literalSentences("You wake up because " + vwc.causeDescription + ".");
            }
            // time description
            Sentences s2 = DescriptionState.getPerceptionOfTimeOfDay(e, sim.getCurrentFrame());
            return "..." + Text.getLineSeparator() + new MultipleSentences(s1, s2).toString();
        } else { // just fell asleep
            // cause description
            String s;
            if(vwc.causeDescription == null || vwc.causeDescription.toString().isEmpty()) {
                s = "You fall asleep.";
            } else {
                s = "You fall asleep because " + vwc.causeDescription + ".";
            }
            return s + Text.getLineSeparator() + "...";
        }
    }

    public static AwakeStateBuilder builder() {return new AwakeStateBuilder();}

    public static void requestAwake(Noun e, Simulation sim) {
         requestAwake(e, null, sim);
    }

    public static void requestAwake(Noun e, IndependentClause cause, Simulation sim) {
        requestChange(e, cause, true, sim);
    }

    /**
     * Acts only on nouns that already have an entry and are asleep, so it never adds an awake
     * entry to a noun that has none.
     */
    public static void requestWakeUpIfHasAwakeState(Noun e, IndependentClause cause, Simulation sim) {
        ValueWithCause<Boolean> isAwakeWithCause = AwakeState.get(sim.getCurrentFrame()).get(e);
        if(isAwakeWithCause != null && !isAwakeWithCause.value) {
            AwakeState.requestAwake(e, cause, sim);
        }
    }
    
    public static void requestSleep(Noun e, Simulation sim) {
        requestChange(e, null, false, sim);
    }
    
    /**
     * Queues a ChangeRequest under the AwakeState class key instead of editing the frame's state.
     * requestAwake and requestSleep both end here, and requestSleep always passes a null cause.
     */
    public static void requestChange(Noun e, IndependentClause clause, boolean isAwake, Simulation sim) {
        sim.requestStateChange(AwakeState.class, new ValueState.ChangeRequest<>(e, new ValueWithCause<>(isAwake, clause)));
        
    }

}
