/*
 * Tracks each noun's energy as a number with causes and limits it to a ceiling taken from the
 * lowest of that noun's hunger, hydration and health, plus a margin. On each update, the inherited
 * setUpdatedState fills a fresh EnergyStateBuilder. Each value is then clamped between zero and
 * that ceiling, and a low-energy message is posted for any noun at 0.5 or below. Finally the
 * builder is frozen and returned. HealthState reads getMaxEnergy to scale healing. Outside code
 * changes energy through the static requestChange helpers, which target the state in the current
 * frame.
 */
package com.belderex.textcraft.states.characterbio.energy;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.notification.Notification;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.notification.NotificationState;

public class EnergyState extends NotifyingNumberWithCauseState {

    private static final NotificationKey NOTIFICATION_KEY = new NotificationKey(EnergyState.class);
    /**
     * Separate from NOTIFICATION_KEY; used only by maybePostLowNotification for the "You are ..."
     * threshold messages.
     */
    private static final NotificationKey LOW_ENERGY_NOTIFICATION_KEY = new NotificationKey(EnergyState.class, "low energy");

    private static final int NOTIFICATION_REPEAT_RATE = 50;

    private static final int NOTIFICATION_TIMEOUT = 1;

    // margin added above the lowest of hunger, thirst and health
    private static final double MAX_ENERGY_MARGIN = 0.1;

    // lower bound for the instantaneous max energy
    private static final double MIN_MAX_VALUE = 0.1;
    
    /*****************
    Notifications
    ******************/
    private static final double UNCONSCIOUS_THRESHOLD = 0.0;
    /**
     * Each threshold is an inclusive upper bound of its band, so 0.3 reads as "exhausted" and 0.31
     * as "tired".
     */
    private static final double DELERIOUS_THRESHOLD = 0.1;
    private static final double EXHAUSTED_THRESHOLD = 0.3;
    private static final double TIRED_THRESHOLD = 0.5;
    private static final double ABLE_THRESHOLD = 0.7;
    // above able it's just, "You are enthusiastic"

    private Double getInstantaneousMaxEnergy(Noun noun, Frame frame) {
        // Hunger or hydration may be null for a noun without that state; a null value is then left
        // out of the minimum below.
        Double hunger = HungerState.get(frame).getValue(noun);
        Double thirst = HydrationState.get(frame).getValue(noun);
        NumberWithCauses temp = HealthState.get(frame).get(noun);
        // A noun with no health entry is treated as fully healthy.
        Double health = temp == null ? 1.0 : temp.value;
        
        double max = getMaxValue();
        if (hunger != null) {
            max = Math.min(max, hunger);
        }
        if (thirst != null) {
            max = Math.min(max, thirst);
        }
        if (health != null) {
            max = Math.min(max, health);
        }
        
        // Example: hunger 0.4, thirst 0.8, health 1.0 gives a minimum of 0.4 and a ceiling of 0.5.
        // If all three are 0, the result 0.1 holds at the floor. If all three are 1, the result
        // 1.1 is cut to 1.0.
        max += MAX_ENERGY_MARGIN;
        max = Math.min(1.0, Math.max(max, MIN_MAX_VALUE));

        return max;
    }

    public Double getMaxEnergy(Noun noun, Frame frame) {
        Double max = getInstantaneousMaxEnergy(noun, frame);
        
        // Reads the value held by this state instance, not by the builder being updated.
        NumberWithCauses currentEnergy = get(noun);
        
        // The result is never below the noun's current energy: with energy 0.7 and a ceiling of
        // 0.5, it returns 0.7.
        max = currentEnergy == null ?
                max :
                Math.max(max, currentEnergy.value);
        
        return max;
    }
    
    /*****************
    State Boilerplate
    ******************/
    public static EnergyState get(Frame frame) {
        // Works only if the frame stores this state under EnergyState.class, the same key
        // getStateKey returns.
        return (EnergyState) frame.states.get(EnergyState.class);
    }

    @Override
    public NumberWithCauses get(Noun noun) {
        return super.get(noun);
    }
    
    @Override
    protected Class getStateKey() {
        return EnergyState.class;
    }
    
    /*****************
    State Update
    ******************/
    @Override
    public State updateState(Simulation simulation) {
        return getUpdatedEnergyState(simulation);
    }

    /**
     * Notifcation implementation
     */
    @Override
    protected NotificationKey getNotificationKey() {
        return NOTIFICATION_KEY;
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
        return "are energized";
    }

    @Override
    protected String getDecreaseDescription() {
        return "become tired";
    }

    @Override
    protected Event.Style getNotificationStyle(double value, double change) {
        // Uses a strict less-than, so at exactly 0.1 a fall is DEFAULT here but WARNING in the
        // one-argument overload.
        if (value < DELERIOUS_THRESHOLD && change < 0) {
            return Event.Style.WARNING;
        }
        return Event.Style.DEFAULT;
    }
    
    private EnergyState getUpdatedEnergyState(Simulation simulation) {
        EnergyStateBuilder newState = new EnergyStateBuilder();
        // The value map must be filled here before the clamping and notifications below can act on
        // it.
        setUpdatedState(simulation, newState);

        // apply max energy given the current frame
        newState.getValueMap().replaceAll((noun, energyWithCause) -> {
            // The ceiling is computed from the other states in the current frame. Values are
            // clamped into [0, ceiling], e.g. 0.9 with a 0.5 ceiling becomes 0.5, and -0.2 becomes
            // 0.
            double maxEnergy = getInstantaneousMaxEnergy(noun, simulation.getCurrentFrame());
            return energyWithCause.withNewValue(Math.max(0, Math.min(maxEnergy, energyWithCause.value)));
        });
        
        // maybe post notification
        newState.getValueMap().forEach((noun, energyWithCause) -> {
            maybePostLowNotification(simulation, noun, energyWithCause.value);
        });

        return newState.build();
    }
        /**
         * A message is posted on every update where energy is 0.5 or less. For example, 0.2 posts
         * "You are exhausted." with repeat rate 40 and DEFAULT style.
         */
        private void maybePostLowNotification(Simulation simulation, Noun noun, double energy) {
        if (energy > TIRED_THRESHOLD) {
            return;
        }

        NotificationState.post(
                simulation,
                new Notification(
                    "You are " + getEnergyDescription(energy) + ".",
                    noun,
                    LOW_ENERGY_NOTIFICATION_KEY,
                    getLowEnergyRepeatRateSeconds(energy),
                    NOTIFICATION_TIMEOUT,
                    getNotificationStyle(energy)
                ));
    }

    public static String getEnergyDescription(double energy) {
        if (energy <= UNCONSCIOUS_THRESHOLD) {
            return "unconscious";
        }
        if (energy <= DELERIOUS_THRESHOLD) {
            return "deleriously exhausted";
        }
        if (energy <= EXHAUSTED_THRESHOLD) {
            return "exhausted";
        }
        if (energy <= TIRED_THRESHOLD) {
            return "tired";
        }
        if (energy <= ABLE_THRESHOLD) {
            return "able";
        }
        else {
            return "enthusiastic";
        }
    }

    /**
     * Bands: at or below 0 gives 10000; (0, 0.1] gives 15; (0.1, 0.3] gives 40; (0.3, 0.5] gives
     * 120.
     */
    private static int getLowEnergyRepeatRateSeconds(double energy) {
        if (energy <= UNCONSCIOUS_THRESHOLD) {
            return 10000;
        }
        if (energy <= DELERIOUS_THRESHOLD) {
            return 15;
        }
        if (energy <= EXHAUSTED_THRESHOLD) {
            return 40;
        }
        if (energy <= TIRED_THRESHOLD) {
            return 60*2;
        }
        if (energy <= ABLE_THRESHOLD) {
            return 10000;
        }
        else {
            return 10000;
        }
    }

    private static Event.Style getNotificationStyle(double energy) {
        if (energy <= DELERIOUS_THRESHOLD) {
            return Event.Style.WARNING;
        }
        return Event.Style.DEFAULT;
    }

    public static EnergyStateBuilder builder() {
        return new EnergyStateBuilder();
    }

    /*****************
    Simulation Events
    ******************/
    public static void requestChange(Noun noun, double delta, IndependentClause cause, Simulation simulation) {
        // Resolves the state from the current frame on each call, then forwards the delta and
        // cause.
        EnergyState.get(simulation.getCurrentFrame())
                .requestChange(simulation, noun, delta, cause);
    }

    public static void requestChangeWithoutCause(Noun noun, double delta, Simulation simulation) {
        requestChange(noun, delta, null, simulation);
    }
}
