/*
 * Builds a second-person notification for a true/false state change and appends the cause when the
 * value carries one.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.weather.DescribableValueWithCauseState;

public abstract class BooleanWithCauseState extends DescribableValueWithCauseState<Boolean> {
    
    @Override
    protected String getNotificationMessage(Noun noun, ValueWithCause<Boolean> valueWithCause, Boolean prevValue, Simulation simulation) {
        // With the cause "rain" and a description of "get wet", the text is "You get wet because
        // rain.".
        if (valueWithCause.causeDescription != null) {
            return "You " + getChangeDescription(valueWithCause.value) + " because " + valueWithCause.causeDescription + ".";
        }
        return "You " + getChangeDescription(valueWithCause.value) + ".";
    }
    
    protected abstract String getChangeDescription(boolean value);

}
