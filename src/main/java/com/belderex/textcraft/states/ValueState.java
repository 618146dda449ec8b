/*
 * Holds one value per noun in a map and builds each next state by copying the values into a
 * mutable builder and then applying the change requests posted under the state's key. Requests are
 * applied in list order. A noun without a value takes the requested one. A noun with a value gets
 * the result of combineValues and then the side-effect hook, and a null result removes the noun.
 * The mutators call requireMutable first, and subclasses customise updates by overriding
 * combineValues, applyUpdateRequestSideEffect, setUpdatedState or the key.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.text.DebugInfoBuilder;
import com.belderex.textcraft.utils.Lockable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Maintains a map of values for each Noun.
 */
public abstract class ValueState<T extends Serializable> extends Lockable implements State {
    
    private Map<Noun,T> values = new HashMap<>();
    
    protected T get(Noun noun) {
        return values.get(noun);
    }
    
    /**
     * A null value removes the noun instead of storing null.
     */
    protected void set(Noun noun, T value) {
        requireMutable();
        if (value == null) {
            remove(noun);
            return;
        }
        values.put(noun, value);
    }
    
    protected void setAll(ValueState<T> otherState) {
        requireMutable();
        setAll(otherState.values);
    }
    
    /**
     * Copies references only, so this state and the source share the same value objects, and
     * entries for other nouns stay.
     */
    protected void setAll(Map<Noun,T> newValues) {
        requireMutable();
        newValues.forEach((noun, value) -> {
            values.put(noun, value);
        });
    }
    
    protected void remove(Noun noun) {
        requireMutable();
        values.remove(noun);
    }
    
    protected void cloneStateToBuilder(ValueState<T> newStateBuilder) {
        newStateBuilder.setAll(this);
    }
    
    /**
     * Implementations should either mutate newStateBuilder directly or carry data
     * over to a new instance and then call setUpdatedState on that instance.  If
     * the implementation mutates newStateBuilder directly then it must call
     * applyUpdates to incorporate the StateChangeRequests that have been posted to
     * the current frame.
     */
    protected void setUpdatedState(Simulation simulation, ValueState<T> newStateBuilder) {
        cloneStateToBuilder(newStateBuilder);
        newStateBuilder.applyUpdates(simulation);
    }
    
    protected void applyUpdates(Simulation simulation) {
        requireMutable();
        // A null list is treated as no requests.
        List<StateChangeRequest> stateChangeRequests = simulation.getStateChangeRequests(getStateKey());
        if (stateChangeRequests != null) {
            stateChangeRequests.forEach(object -> {
                ChangeRequest<T> req = (ChangeRequest<T>) object;
                final T currentValue = get(req.noun);
                if (currentValue == null) {
                    set(req.noun, req.value);
                } else {
                    T combinedValue = combineValues(req.noun, currentValue, req.value, simulation);
                    set(req.noun, combinedValue);
                    // The hook runs only when a previous value existed, after the combined value
                    // is stored; with the default combineValues, a later request simply replaces
                    // the earlier value.
                    applyUpdateRequestSideEffect(req.noun, req.value, simulation);
                }
            });
        }
    }
    
    /**
     * Returns the live map, so changes made through it go straight into this state.
     */
    protected Map<Noun,T> getValueMap() {
        return values;
    }
    
    protected Set<Map.Entry<Noun,T>> getEntrySet() {
        return values.entrySet();
    }
    
    protected T combineValues(Noun noun, T t1, T t2, Simulation simulation) {
        return t2;
    }
    
    protected void applyUpdateRequestSideEffect(Noun noun, T value, Simulation simulation) {
    }
    
    protected abstract Class getStateKey();
    
    @Override
    public abstract State updateState(Simulation simulation);
    
    /**
     * The noun must be non-null, but a null value is allowed; this is what remove() builds, and
     * with the default combineValues it removes the noun once applied.
     */
    public static class ChangeRequest<T> implements StateChangeRequest {
        public final Noun noun;
        public final T value;
        public ChangeRequest(Noun noun, T value) {
            this.noun = Objects.requireNonNull(noun);
            this.value = value;
        }
        public static ChangeRequest remove(Noun noun) {
            return new ChangeRequest<>(noun, null);
        }
    }
    
    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey());
        builder.addLine("value", get(noun));
        return builder.toString();
    }
    
    /**
     * Only posts the request under this state's key; it takes effect when applyUpdates later reads
     * the requests for this key.
     */
    public void requestChange(Simulation simulation, Noun noun, T value) {
        ValueState.ChangeRequest<T> request = new ChangeRequest<>(noun, value);
        simulation.requestStateChange(getStateKey(), request);
    }

}
