/*
 * Keeps a clamped number per noun, by default between 0 and 1, together with clauses that explain
 * why it went down or up, and posts a notification when a matching cause exists. Each update
 * starts from the previous numbers with their causes dropped and notification turned off. It then
 * adds the requested deltas through combineValues and clamps the result. Finally it compares each
 * new number with the old one still held in this state to pick the cause and the wording.
 * Subclasses supply the state key, the increase and decrease wording, and the notification key,
 * repeat rate and timeout.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.nlg.Conjunctions;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentClausesWithConjunction;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.notification.Notification;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.notification.NotificationState;

import java.io.Serializable;

/**
 * NumberWithCauseState with additional features:
 * .Posts notification messages when the value changes.
 * .Clamps the value between a minimum and a maximum.
 */
public abstract class NotifyingNumberWithCauseState extends ValueState<NotifyingNumberWithCauseState.NumberWithCauses> {
    
    /**
     * Requests are deltas added to the current number, so 0.9 plus 0.3 gives 1.2 before clamping.
     */
    protected double combinePureValues(Noun noun, double t1, double t2, Simulation simulation) {
        return t1 + t2;
    }
    
    @Override
    protected void setUpdatedState(Simulation simulation, ValueState<NumberWithCauses> newStateBuilder) {
        // Carry over the previous values without their causes, then apply updates.
        getValueMap().forEach((noun, valueWithCause) -> {
            // Causes are dropped and notifyOfChanges is false, so a noun with no request keeps its
            // number but has no cause to report.
            newStateBuilder.set(noun, new NumberWithCauses(valueWithCause.value, null, false));
        });
        // Requests are merged with the carried-over number through combineValues, so deltas sum
        // and the causes of all requests are joined; the results are then clamped and compared
        // with the old values.
        newStateBuilder.applyUpdates(simulation);
        
        // Clamp values
        newStateBuilder.getValueMap().replaceAll((noun, valueWithCause) -> 
                valueWithCause.withNewValue(Math.max(getMinValue(), Math.min(getMaxValue(), valueWithCause.value))));
        // Notify
        notifyNounsOfChangeCauses(simulation, newStateBuilder);
    }
    
    protected abstract String getIncreaseDescription();
    protected abstract String getDecreaseDescription();
    
    /**
     * Lower bound of the clamp; with the default bounds, a summed 1.2 becomes 1 and -0.2 becomes
     * 0.
     */
    protected double getMinValue() {
        return 0;
    }
    
    protected double getMaxValue() {
        return 1;
    }
    
    protected Event.Style getNotificationStyle(double value, double change) {
        return Event.Style.DEFAULT;
    }
    
    /**
     * Chooses the wording by the sign passed in, which is the change and not the stored number;
     * zero counts as an increase.
     */
    private String getChangeDescription(double value) {
        if (value < 0) {
            return getDecreaseDescription();
        }
        return getIncreaseDescription();
    }
    
    /**
     * Returns null when the chosen side has no cause, so no notification is posted. With an old
     * value of 0.9 and a +0.3 request clamped to 1, the change is about 0.1 and the positive cause
     * is reported.
     */
    protected String getNotificationMessage(Noun noun, NumberWithCauses valueWithCause, double change) {
        final double value = valueWithCause.value;
        // A zero change comes from no movement or from clamping at a bound. An old 1 with a +0.3
        // request clamps back to 1, which is the maximum, so the positive cause is shown; an old 0
        // with a -0.2 request stays at 0, so the negative cause is shown.
        if (change == 0) {
            // If the change is zero, favor positive causes if we are at the max value.  Otherwise, favor the negative causes.
            if (value == getMaxValue()) {
                change = 1;
            } else {
                change = -1;
            }
        }
        IndependentClause cause = valueWithCause.getCause(change);
        if (cause != null) {
            return "You " + getChangeDescription(change) + " because " + cause + ".";
        }
        return null;
    }
    
    protected abstract NotificationKey getNotificationKey();
    
    protected abstract int getNotificationRepeatRate();
    
    protected abstract int getNotificationTimeout();
    
    /**
     * get(noun) reads this state, which holds the previous values, so a noun that had no value
     * before the update gets no notification; setNotifyOnMessageChange receives the OR of the
     * merged requests' flags.
     */
    private void notifyNounsOfChangeCauses(Simulation simulation, ValueState<NumberWithCauses> newState) {
        newState.getValueMap().forEach((noun, valueWithCause) -> {
            Double value = get(noun) == null ? null : get(noun).value;
            if (value != null) {
                final double change = valueWithCause.value - value;
                String notificationMessage = getNotificationMessage(noun, valueWithCause, change);
                if (notificationMessage != null) {
                    NotificationState.post(simulation, Notification.builder(noun, getNotificationKey())
                        .setMessage(notificationMessage)
                        .setDuration(getNotificationTimeout())
                        .notifyPeriodically(getNotificationRepeatRate())
                        .setNotifyOnMessageChange(valueWithCause.notifyOfChanges)
                        .setStyle(getNotificationStyle(valueWithCause.value, change))
                        .build());
                }
            }
        });

    }
    
    @Override
    protected abstract Class getStateKey();

    /**
     * Returns null, not 0, for a noun that has no number yet.
     */
    public Double getValue(Noun noun) {
        NumberWithCauses valueWithCause = get(noun);
        if (valueWithCause == null) {
            return null;
        }
        return valueWithCause.value;
    }
    
    /**
     * A null side yields the other side unchanged. Otherwise the values go through
     * combinePureValues, negative and positive causes are joined separately, and notification is
     * on if either side has it on.
     */
    @Override
    public NumberWithCauses combineValues(Noun noun, NumberWithCauses t1, NumberWithCauses t2, Simulation simulation) {
        if (t2 == null) {
            return t1;
        }
        if (t1 == null) {
            return t2;
        }
        final double combinedPureValues = combinePureValues(noun, t1.value, t2.value, simulation);
        
        final IndependentClause newNegativeCauseDescription = IndependentClausesWithConjunction.combine(t1.negativeCause, Conjunctions.and, t2.negativeCause);
        final IndependentClause newPositiveCauseDescription = IndependentClausesWithConjunction.combine(t1.positiveCause, Conjunctions.and, t2.positiveCause);
        
        final boolean notifyOfChanges = t1.notifyOfChanges || t2.notifyOfChanges;
        return new NumberWithCauses(combinedPureValues, newNegativeCauseDescription, newPositiveCauseDescription, notifyOfChanges);
    }

    public void requestChange(Simulation simulation, Noun noun, double value, IndependentClause cause) {
        requestChange(simulation, noun, new NumberWithCauses(value, cause));
    }
    
    public void requestChange(Simulation simulation, Noun noun, double value, IndependentClause cause, boolean notifyOfChange) {
        requestChange(simulation, noun, new NumberWithCauses(value, cause, notifyOfChange));
    }
    
    public void requestChangeWithoutCause(Simulation simulation, Noun noun, double value) {
        requestChange(simulation, noun, new NumberWithCauses(value, null));
    }
    
    /**
     * Immutable number with separate clauses for downward and upward causes, so merged deltas of
     * both signs keep both explanations.
     */
    public final static class NumberWithCauses implements Serializable {
        
        public final double value;
        public final IndependentClause negativeCause;
        public final IndependentClause positiveCause;
        public final boolean notifyOfChanges;
        
        public NumberWithCauses(double value, IndependentClause causeDescription) {
            this(value, causeDescription, true);
        }
        
        /**
         * A single cause is filed by the sign of value: a negative value goes to negativeCause,
         * and zero or a positive value goes to positiveCause.
         */
        public NumberWithCauses(double value, IndependentClause causeDescription, boolean notifyOfChanges) {
            this.value = value;
            this.positiveCause = value < 0 ? null : causeDescription;
            this.negativeCause = value < 0 ? causeDescription : null;
            this.notifyOfChanges = notifyOfChanges;
        }
        
        public NumberWithCauses(double value, IndependentClause negativeCause, IndependentClause positiveCause) {
            this(value, negativeCause, positiveCause, true);
        }
        
        public NumberWithCauses(double value, IndependentClause negativeCause, IndependentClause positiveCause, boolean notifyOfChanges) {
            this.value  = value;
            this.negativeCause = negativeCause;
            this.positiveCause = positiveCause;
            this.notifyOfChanges = notifyOfChanges;
        }
        
        public static NumberWithCauses create(double value, String literalDescriptionClause) {
            return new NumberWithCauses(value, Nlg.literalClause(literalDescriptionClause));
        }
        
        public static NumberWithCauses create(double value) {
            return new NumberWithCauses(value, null);
        }
        
        public NumberWithCauses withNewValue(double value) {
            return new NumberWithCauses(value, negativeCause, positiveCause, notifyOfChanges);
        }
        
        /**
         * Picks the cause that matches the sign of the stored value, with zero counting as
         * positive.
         */
        public IndependentClause getCause() {
            return value < 0 ? negativeCause : positiveCause;
        }
        
        public IndependentClause getCause(double sign) {
            if (sign < 0) {
                return negativeCause;
            }
            return positiveCause;
        }
        
        public IndependentClause getNegativeCause() {
            return getCause(-1);
        }
        
        @Override
        public String toString() {
            // Produces text such as " 0.5 because+ <cause>", with a leading space, and lists the
            // negative cause first when both exist.
            String str = " " + value;
            if (negativeCause != null) {
                str = str + " because- " + negativeCause;
            }
            if (positiveCause != null) {
                str = str + " because+ " + positiveCause;
            }
            return str;
        }
        
    }

}
