/*
 * Adds change notifications to a ValueWithCauseState. Subclasses supply the message text, the
 * notification key, the repeat rate and the timeout. notifyNounsOfChangeCauses pairs each noun in
 * a newer state with this state's value for it and posts a Notification whenever the subclass
 * returns a message.
 */
package com.belderex.textcraft.states.weather;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.notification.Notification;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.notification.NotificationState;

public abstract class DescribableValueWithCauseState<T> extends ValueWithCauseState<T> {

    protected abstract NotificationKey getNotificationKey();
    protected abstract int getNotificationRepeatRate();
    protected abstract int getNotificationTimeout();

    /**
     * Call this on the older state and pass the newer one. Only nouns present in newState are
     * visited, so a noun that lost its entry gets no notification.
     */
    public void notifyNounsOfChangeCauses(
            Simulation simulation,
            DescribableValueWithCauseState<T> newState ){
        newState.getValueMap().forEach( (noun, valueWithCause) ->{
            // The current value is null when this state has no entry for the noun, for example the
            // first time a value appears.
            T value = get( noun ) == null ? null : get( noun ).value;
            String notificationMessage = getNotificationMessage(
                    noun,
                    valueWithCause,
                    value,
                    simulation
                    );
            // A null message means no notification is posted for that noun.
            if( notificationMessage != null )
                NotificationState.post(
                        simulation,
                        new Notification(
                                notificationMessage,
                                noun,
                                getNotificationKey(),
                                getNotificationRepeatRate(),
                                getNotificationTimeout() ) );
        } );
    }

    /**
     * May receive a null currentValue; returning null suppresses the notification.
     */
    protected abstract String getNotificationMessage(
            Noun noun,
            ValueWithCause<T> newValue,
            T currentValue,
            Simulation simulation );
}
