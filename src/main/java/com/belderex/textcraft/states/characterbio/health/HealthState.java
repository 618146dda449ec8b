/*
 * Tracks each noun's health as a number with causes. Each update builds a fresh HealthStateBuilder
 * through the inherited setUpdatedState. Then, for every noun, it requests passive healing when
 * health is positive and requests the end of the game when health has just reached zero. A
 * negative update request wakes the noun through AwakeState, but only if its energy exists and is
 * non-zero. Healing speed is scaled by EnergyState.getMaxEnergy, so the two states read each
 * other.
 */
package com.belderex.textcraft.states.characterbio.health;

import com.belderex.textcraft.events.health.DeathEvent;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.singleplayer.EndGameState;

public class HealthState extends NotifyingNumberWithCauseState {

    private static final NotificationKey HEALTH_NOTIFICATION_KEY = new NotificationKey(HealthState.class);

    private static final int NOTIFICATION_REPEAT_RATE = 15;

    private static final int NOTIFICATION_TIMEOUT = 1;

    /**
     * This is the full rate, reached when max energy is 0.5 or more; lower energy scales it down
     * in getEffectiveHealingRate.
     */
    public static final double HEALING_RATE_PER_DAY = 0.3;
    public static final double MAX_PLAYER_HEALTH = 1.0;

    public static final boolean STOP_WAITING_IF_HURT = false;

    /*****************
    State Boilerplate
    ******************/
    public static HealthState get(Frame frame) {
        return (HealthState) frame.states.get(HealthState.class);
    }

    @Override
    public NumberWithCauses get(Noun noun) {
        return super.get(noun);
    }
    
    @Override
    protected void applyUpdateRequestSideEffect(Noun noun, NumberWithCauses value, Simulation simulation) {
        // Only negative request values act here. An unconscious noun (energy exactly 0) or one
        // without an energy entry is not woken.
        if (value.value < 0) {
            String causeDescription = value.getCause() == null ? "you lose health" : ("you lose health because " + value.getCause());
            NumberWithCauses energyWithCause = EnergyState.get(simulation.getCurrentFrame()).get(noun);
            if (energyWithCause != null && energyWithCause.value != 0) {
                AwakeState.requestWakeUpIfHasAwakeState(noun, Nlg.literalClause(causeDescription), simulation);
            }
        }
    }
    
    @Override
    protected Class getStateKey() {
        return HealthState.class;
    }
    
    /*****************
    State Update
    ******************/
    private HealthState getUpdatedHealthState(Simulation simulation) {
        
        HealthStateBuilder newState = new HealthStateBuilder();
        setUpdatedState(simulation, newState);
        
        return newState.build();
    }
    
    @Override
    public State updateState(Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();

        HealthState newState = getUpdatedHealthState(simulation);

        // Iterates the new state's values but compares against this older state's get(noun) to
        // detect the drop to zero.
        newState.getValueMap().forEach((noun, healthWithCause) -> {
            // restore health based on energy
            if (healthWithCause.value > 0) {
                // Healing goes through requestChange on the current frame's state rather than
                // being written into newState.
                requestChangeWithoutCause(noun, getEffectiveHealingRate(noun, frame), simulation);            
            }
            
            // end game when zero health
            Double newValue = healthWithCause.value;
            NumberWithCauses oldValueWithCause = get(noun);
            // The end of the game is requested only on the transition to zero: old 0.05 and new 0
            // triggers it; old 0 and new 0 does not, so it fires once.
            if (
                    newValue.doubleValue() == 0 &&
                    (oldValueWithCause == null || oldValueWithCause.value > 0)
            ) {
                EndGameState.requestEndGame(simulation, DeathEvent.getMessage(healthWithCause.getNegativeCause()).toString());
            }
        });
        
        return newState;
    }

    /**
     * An unknown noun counts as not alive.
     */
    public boolean isAlive(Noun noun) {
        NumberWithCauses isAliveWithCause = get(noun);
        if (isAliveWithCause == null) {
            return false;
        }
        return isAliveWithCause.value > 0;
    }

    private double getEffectiveHealingRate(Noun noun, Frame frame) {
        Double maxEnergy = EnergyState.get(frame).getMaxEnergy(noun, frame);
        if (maxEnergy == null) {
            maxEnergy = 1.0;
        }
        // Example: max energy 0.3 gives multiplier 0.6 and 0.18 per day. Since getMaxEnergy never
        // returns below 0.1, the rate never falls below 0.06 per day.
        double multiplier = maxEnergy * 2.0;   // full healing rate at half max energy or more
        if (multiplier > 1) {
            multiplier = 1;
        }
        // The per-day rate is turned into a delta for this update by frame.updateParameters.
        return frame.updateParameters.getDeltaForRatePerDay(multiplier * HEALING_RATE_PER_DAY);
    }

    public static HealthStateBuilder builder() {
        return new HealthStateBuilder();
    }

    /*****************
    Simulation Events
    ******************/
    public static void requestChange(Noun noun, double delta, IndependentClause cause, Simulation simulation) {
        HealthState.get(simulation.getCurrentFrame())
                .requestChange(simulation, noun, delta, cause);
    }

    public static void requestChangeWithoutCause(Noun noun, double delta, Simulation simulation) {
        requestChange(noun, delta, null, simulation);
    }

    /**
     * Notifcation implementation
     */
    @Override
    protected NotificationKey getNotificationKey() {
        return HEALTH_NOTIFICATION_KEY;
    }

    @Override
    protected int getNotificationRepeatRate() {
        return NOTIFICATION_REPEAT_RATE;
    }

    @Override
    protected int getNotificationTimeout() {
        return NOTIFICATION_TIMEOUT;
    }

    @Override
    protected String getIncreaseDescription() {
        return "gain health";
    }

    @Override
    protected String getDecreaseDescription() {
        return "lose health";
    }

    @Override
    protected Event.Style getNotificationStyle(double value, double change) {
        // Warns only on a fall below 0.1; gains and higher values use DEFAULT.
        if (value < 0.1 && change < 0) {
            return Event.Style.WARNING;
        }
        return Event.Style.DEFAULT;
    }

    /**
     * Bounds are inclusive upper limits, so 0.5 is "unwell" and 0.51 is "healthy".
     */
    public static String getHealthDescription(double health) {
        if (health <= 0) {
            return "dead";
        }
        if (health <= 0.1) {
            return "near death";
        }
        if (health <= 0.3) {
            return "dangerously unwell";
        }
        if (health <= 0.5) {
            return "unwell";
        }
        if (health <= 0.7) {
            return "healthy";
        }
        return "vigorous";
    }
}
