/*
 * Tracks an oxygen level per noun as an immutable frame state and turns an exhausted level into
 * health damage. updateState creates a plain OxygenState, fills it through the inherited
 * setUpdatedState and freezes it, then applies suffocation based on this state, the one being
 * replaced, not the new one. Static helpers find the state in the current frame and forward change
 * requests, while the overridden hooks supply the key, timings and wording for the inherited
 * notifications.
 */
package com.belderex.textcraft.states.characterbio.oxygen;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.notification.NotificationKey;

/**
 * How much oxygen an agent has. An agent out of oxygen takes damage.
 */
public class OxygenState extends NotifyingNumberWithCauseState {

    private static final NotificationKey NOTIFICATION_KEY = new NotificationKey(OxygenState.class, "oxygen");
    private static final int NOTIFICATION_REPEAT_RATE = 5;
    private static final int NOTIFICATION_TIMEOUT = 1;
    
    /**
     * Health change requested on each update while an agent has no oxygen left.
     */
    private static final double SUFFOCATION_DAMAGE_RATE = -0.1;
    
    @Override protected NotificationKey getNotificationKey() { return NOTIFICATION_KEY; }
    @Override protected int getNotificationRepeatRate() { return NOTIFICATION_REPEAT_RATE; }
    @Override protected int getNotificationTimeout() { return NOTIFICATION_TIMEOUT; }
    @Override protected String getIncreaseDescription() { return "regain your breath"; }
    @Override protected String getDecreaseDescription() { return "are running out of oxygen"; }

    @Override
    protected Class getStateKey() { return OxygenState.class; }

    @Override
    public State updateState(Simulation simulation) {
        OxygenState newState = new OxygenState();
        setUpdatedState(simulation, newState);
        newState.setImmutable();
        // Runs after the new state is frozen and reads the levels held by this state, not
        // newState.
        applySuffocation(simulation, this);
        return newState;
    }

    public static OxygenState get(final Frame frame) {
        return (OxygenState)frame.states.get(OxygenState.class);
    }
    
    @Override
    public NumberWithCauses get(final Noun noun) {
        return super.get(noun);
    }
    
    /**
     * Looks up the OxygenState of the simulation's current frame and forwards to its inherited
     * requestChange; the causeless variant below passes a null cause to the same method.
     */
    public static void requestChange(final Noun noun,
                                     final double delta, 
                                     final IndependentClause cause,
                                     final Simulation simulation) {
        get(simulation.getCurrentFrame())
            .requestChange(simulation,
                           noun,
                           delta,
                           cause);
    }
    
    public static void requestChangeWithoutCause(final Noun noun,
                                                 final double delta,
                                                 final Simulation simulation) {
        get(simulation.getCurrentFrame())
            .requestChange(simulation,
                           noun,
                           delta,
                           null);
    }
    
    private static void applySuffocation(final Simulation simulation,
                                         final OxygenState oxygenState) {
        oxygenState.getValueMap().forEach((noun, oxygenLevelWithCause) -> {
            // Uses <= 0.0, so a negative level also causes damage; the fixed
            // SUFFOCATION_DAMAGE_RATE is requested through the static HealthState.requestChange on
            // each update, so 20 updates without oxygen request -2.0 in total.
            if(oxygenLevelWithCause.value <= 0.0) {
                IndependentClause cause = Nlg.literalClause("you are suffocating");
                HealthState.requestChange(noun, SUFFOCATION_DAMAGE_RATE, cause, simulation);
            }
        });
    }
}
