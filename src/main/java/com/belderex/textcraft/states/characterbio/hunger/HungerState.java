/*
 * Tracks a food level per noun as an immutable frame state and, on each update, turns an empty
 * level into health damage and a hunger notice. updateState fills a new HungerStateBuilder through
 * the inherited setUpdatedState, freezes it, then walks its value map: a level of exactly 0.0
 * requests a change on the current frame's HealthState, and every level goes through
 * maybePostChangeNotification. Static helpers find the state held by the current frame and forward
 * change requests to it, while the overridden hooks supply keys, timings, wording and style to the
 * inherited notification logic.
 */
package com.belderex.textcraft.states.characterbio.hunger;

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
 * Keeps track of how much food the agent has. When food is depleted, 
 * the agent takes damage and eventually dies. 
 */
public class HungerState extends NotifyingNumberWithCauseState {

    private static final NotificationKey HUNGER_NOTIFICATION_KEY = new NotificationKey(HungerState.class, "hunger");
    /**
     * Key for the level notice posted from maybePostChangeNotification, kept apart from
     * HUNGER_NOTIFICATION_KEY, which the inherited change notifications get through
     * getNotificationKey.
     */
    private static final NotificationKey HUNGER_DAMAGE_NOTIFICATION_KEY = new NotificationKey(HungerState.class, "hunger damage");
    private static final int NOTIFICATION_REPEAT_RATE = 60;
    private static final int NOTIFICATION_TIMEOUT = 2;

    public static final double STARVATION_DEATH_DAY_COUNT = 14.0;
    
    public static HungerState get(Frame frame) { return (HungerState)frame.states.get(HungerState.class); }
    
    @Override protected Class getStateKey() { return HungerState.class; }
    
    /**
     * setUpdatedState receives the simulation and a new, empty builder; build() then freezes that
     * same object before it is returned.
     */
    private HungerState getUpdatedHungerState(Simulation simulation) {
        HungerStateBuilder newState = new HungerStateBuilder();
        setUpdatedState(simulation, newState);
        return newState.build();
    }

    /**
     * Negative daily rate of health change while food is empty; updateState converts it through
     * getDeltaForRatePerDay rather than applying it as is.
     */
    public static final double STARVATION_DAMAGE_RATE = -0.37142857142857144;
    
    @Override public State updateState(Simulation simulation) {
        HungerState newState = getUpdatedHungerState(simulation);
        Frame frame = simulation.getCurrentFrame();
        HealthState health = HealthState.get(frame);
        newState.getValueMap().forEach((noun, foodLevelWithCause) -> {
            // Only an exact 0.0 triggers damage, so a level such as 0.001 causes none.
            if(foodLevelWithCause.value == 0.0)
                health.requestChange(simulation,
                                     noun,
                                     frame.updateParameters.getDeltaForRatePerDay(STARVATION_DAMAGE_RATE),
                                     Nlg.literalClause("you are starving"));
            // Runs for every noun, starving or not, so a level notice is considered on each
            // update.
            maybePostChangeNotification(simulation, noun, foodLevelWithCause.value);
        });
        return newState;
    }
        
    /**
     * Posts 'You are ...' built from the level's description, e.g. 0.25 gives 'You are very
     * hungry.'; levels above 0.5 up to 0.7 give null, and levels above 0.7 give 'full', the same
     * as the description of 1.0, so neither posts anything.
     */
    private void maybePostChangeNotification(Simulation simulation, Noun noun, double foodLevel) {
        final String newDescription = getHungerDescription(foodLevel);
        if (newDescription == null) return;
        final String hungerLevelDescription = getHungerDescription(1.0);
        if (newDescription.equals(hungerLevelDescription)) return;
        NotificationState.post(simulation,
                               new Notification("You are " + newDescription + ".",
                                                noun, 
                                                HUNGER_DAMAGE_NOTIFICATION_KEY,
                                                NOTIFICATION_REPEAT_RATE,
                                                NOTIFICATION_TIMEOUT));
    }

    /**
     * Looks up the HungerState in the simulation's current frame and forwards to its inherited
     * requestChange, which takes the same values in a different order.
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
        requestChange(noun, delta, null, simulation);
    }
    
    public static HungerStateBuilder builder() { return new HungerStateBuilder(); }

    @Override protected NotificationKey getNotificationKey() { return HUNGER_NOTIFICATION_KEY; }

    @Override protected int getNotificationRepeatRate() { return NOTIFICATION_REPEAT_RATE; }
    @Override protected int getNotificationTimeout() { return NOTIFICATION_TIMEOUT; }
    @Override protected String getIncreaseDescription() { return "become less hungry"; }
    @Override protected String getDecreaseDescription() { return "become more hungry"; }
    /**
     * Warns only when the level is below 0.1 and falling: 0.05 with change -0.01 gives WARNING,
     * while 0.05 with +0.2, or 0.2 with -0.01, gives DEFAULT.
     */
    @Override protected Event.Style getNotificationStyle(double value, double change) {
        if (value < 0.1 && change < 0.0)
            return Event.Style.WARNING;
        return Event.Style.DEFAULT;
    }

    /**
     * Bounds are inclusive and checked from the bottom up: 0.0 or below is 'starving', 0.1 is
     * 'ravenously hungry', 0.5 is 'hungry', 0.6 returns null.
     */
    public static String getHungerDescription(double food) {
        if (food <= 0.0) return "starving";
        if (food <= 0.1) return "ravenously hungry";
        if (food <= 0.3) return "very hungry";
        if (food <= 0.5) return "hungry";
        if (food <= 0.7) return null;
        return "full";
    }
    
}
