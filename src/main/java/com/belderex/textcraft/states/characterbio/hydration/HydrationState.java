/*
 * Tracks a water level per noun as an immutable frame state, turning an empty level into health
 * damage and posting periodic thirst notices. updateState fills and freezes a new
 * HydrationStateBuilder through the inherited setUpdatedState, then for each noun requests health
 * damage at exactly 0.0 and hands the level to maybePostDehydrationNotification. Static
 * requestChange overloads find the state in the current frame and forward changes, choosing
 * whether the inherited logic notifies; the overridden hooks supply keys, timings, wording and
 * style.
 */
package com.belderex.textcraft.states.characterbio.hydration;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.notification.Notification;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.notification.NotificationState;

/**
 * How dehydrated is the agent?
 */
public class HydrationState extends NotifyingNumberWithCauseState {

    private static final NotificationKey THIRST_NOTIFICATION_KEY = new NotificationKey(HydrationState.class, "thirst");
    private static final NotificationKey THIRST_DAMAGE_NOTIFICATION_KEY = new NotificationKey(HydrationState.class, "thirst damage");
    private static final int NOTIFICATION_REPEAT_RATE = 60;
    private static final int NOTIFICATION_TIMEOUT = 2;

    // TODO Can we tie the dehydration death time to the amount of water when the agent starts out?
    public static final double DEHYDRATION_DAMAGE_RATE = -0.005;
    
    public static HydrationState get(Frame frame) { return (HydrationState)frame.states.get(HydrationState.class); }
    
    @Override protected Class getStateKey() { return HydrationState.class; }
    
    private HydrationState getUpdatedThirstState(Simulation simulation) {
        HydrationStateBuilder newState = new HydrationStateBuilder();
        setUpdatedState(simulation, newState);
        return newState.build();
    }
    
    @Override public State updateState(Simulation simulation) {
        HydrationState newState = getUpdatedThirstState(simulation);
        Frame currentFrame = simulation.getCurrentFrame();
        HealthState health = HealthState.get(currentFrame);
        newState.getValueMap().forEach((noun, waterLevelWithCause) -> {
            // Only an exact 0.0 causes damage; the rate constant is passed as the delta itself on
            // each update, with no per-day conversion, so each update requests -0.005.
            if(waterLevelWithCause.value == 0.0)
                health.requestChange(simulation,
                                     noun,
                                     DEHYDRATION_DAMAGE_RATE,
                                     Nlg.literalClause("you are dehydrated"));
            maybePostDehydrationNotification(simulation, noun, waterLevelWithCause.value);
        });
        return newState;
    }

    /**
     * Uses the same key as the inherited change notifications and a style that treats the level as
     * falling, e.g. 0.05 gives 'You are extremely dehydrated.' with WARNING, and 0.6 gives 'You
     * are thirsty.' with DEFAULT.
     */
    private void maybePostDehydrationNotification(Simulation simulation, Noun noun, double hydrationLevel) {
        
        final String hydrationLevelDescription = getHydrationDescription(hydrationLevel);
        
        // getHydrationDescription never returns null, so equals always runs on a string; only
        // levels above 0.7 return here without posting.
        if(hydrationLevelDescription.equals(NOT_THIRSTY_DESCRIPTION)) return;

        NotificationState.post(simulation,
                               Notification.builder(noun, THIRST_NOTIFICATION_KEY)
                               .setMessage("You are " + hydrationLevelDescription + ".")
                               .setDuration(NOTIFICATION_TIMEOUT)
                               .notifyPeriodically(NOTIFICATION_REPEAT_RATE)
                               .setStyle(getNotificationStyle(hydrationLevel))
                               .build());
    }

    // Style for a level that is treated as decreasing.
    private Event.Style getNotificationStyle(double value) {
        // Passing -1.0 as the change makes the result depend only on the value: below 0.1 yields
        // WARNING, otherwise DEFAULT.
        return getNotificationStyle(value, -1.0);
    }
    
    private static final String NOT_THIRSTY_DESCRIPTION = "hydrated";
    
    /**
     * Bounds are inclusive and checked from the bottom up: 0.0 is 'dangerously dehydrated', 0.3 is
     * 'dehydrated', 0.7 is 'thirsty', and anything above 0.7, such as 0.71, is
     * NOT_THIRSTY_DESCRIPTION.
     */
    public static String getHydrationDescription(double water) {
        if (water <= 0.0) return "dangerously dehydrated";
        if (water <= 0.1) return "extremely dehydrated";
        if (water <= 0.3) return "dehydrated";
        if (water <= 0.5) return "very thirsty";
        if (water <= 0.7) return "thirsty";
        return NOT_THIRSTY_DESCRIPTION;
    }

    public static HydrationStateBuilder builder() { return new HydrationStateBuilder(); } 

    /**
     * Forwards to the HydrationState of the current frame, handing notifyOnChange to the inherited
     * requestChange; the overloads below set it true when a cause is given and false for the
     * causeless variant.
     */
    public static void requestChange(final Noun noun,
                                     final double delta, 
                                     final IndependentClause cause,
                                     final Simulation simulation,
                                     final boolean notifyOnChange) {
        get(simulation.getCurrentFrame())
            .requestChange(simulation,
                           noun,
                           delta,
                           cause,
                           notifyOnChange);
    }

    public static void requestChange(final Noun noun,
                                     final double delta, 
                                     final IndependentClause cause,
                                     final Simulation simulation) {
        requestChange(noun, delta, cause, simulation, true);
    }
    
    public static void requestChangeWithoutCause(final Noun noun,
                                                 final double delta,
                                                 final Simulation simulation) {
        requestChange(noun, delta, null, simulation, false);
    }

    @Override protected NotificationKey getNotificationKey() { return THIRST_NOTIFICATION_KEY; }
    @Override protected int getNotificationRepeatRate() { return NOTIFICATION_REPEAT_RATE; }
    @Override protected int getNotificationTimeout() { return NOTIFICATION_TIMEOUT; }
    @Override protected String getIncreaseDescription(){ return "are hydrated"; }
    @Override protected String getDecreaseDescription() { return "lose hydration"; }
    /**
     * Warns only when below 0.1 and falling; 0.05 with change +0.1 gives DEFAULT.
     */
    @Override protected Event.Style getNotificationStyle(double value, double change) {
        if ((value < 0.1)
                && (change < 0.0))
            return Event.Style.WARNING; 
        return Event.Style.DEFAULT;
    }
}
