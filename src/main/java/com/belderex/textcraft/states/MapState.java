/*
 * Keeps, for each noun, a map from keys to values and updates single keys from posted change
 * requests instead of replacing whole maps. A new state copies every noun's entries into the
 * builder's own maps, then applies the requests in order. A key that is not yet present takes the
 * requested value. A present key is merged through combinePureValues, which keeps the newer value
 * unless overridden, and the side-effect hook then runs.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.StateChangeRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public abstract class MapState<K,V> extends ValueState<HashMap<K,V>>{
    
    /**
     * The default merge keeps the requested value t2 over the current value t1.
     */
    protected V combinePureValues(Noun noun, V t1, V t2, Frame frame) {
        return t2;
    }
    
    /**
     * Runs only when the key already had a value, after the merged value is stored.
     */
    protected void applyUpdateRequestSideEffect(Noun noun, K key, V value, Simulation simulation) {
    }
    
    public V get(Noun noun, K key) {
        HashMap<K,V> map = get(noun);
        if (map == null) {
            return null;
        }
        return map.get(key);
    }
    
    protected void put(Noun noun, K key, V value) {
        getOrCreateMap(noun).put(key, value);
    }
    
    protected HashMap<K,V> getOrCreateMap(Noun noun) {
        HashMap<K,V> map = get(noun);
        if (map != null) {
            return map;
        }
        map = new HashMap<>();
        set(noun, map);
        return map;
    }
    
    /**
     * getOrCreateMap gives the builder its own map for each noun, so putAll copies entries instead
     * of sharing this state's maps, although the values themselves are shared.
     */
    protected void clonseStateToBuilder(MapState<K,V> builder) {
        //Copy over any previous values to the new state.
        getValueMap().forEach((noun, map) -> {
            builder.getOrCreateMap(noun).putAll(map);
        });
    }
    
    protected void setUpdatedState(Simulation simulation, MapState<K,V> builder) {
        clonseStateToBuilder(builder);
        builder.applyUpdates(simulation);
    }
    
    @Override
    protected void applyUpdates(Simulation simulation) {
        requireMutable();
        Frame currentFrame = simulation.getCurrentFrame();
        List<StateChangeRequest> stateChangeRequests = simulation.getStateChangeRequests(getStateKey());
        if (stateChangeRequests != null) {
            stateChangeRequests.forEach(object -> {
                // Requests under this state key are cast to MapState.ChangeRequest, whose
                // constructor makes noun, key and value all non-null.
                ChangeRequest<K,V> req = (ChangeRequest<K,V>) object;
                final V currentValue = get(req.noun, req.key);
                if (currentValue == null) {
                    put(req.noun, req.key, req.value);
                } else {
                    put(req.noun, req.key, combinePureValues(req.noun, currentValue, req.value, currentFrame));
                    applyUpdateRequestSideEffect(req.noun, req.key, req.value, simulation);
                }
            });
        }
    }
    
    public static class ChangeRequest<K,V> implements StateChangeRequest {
        public final Noun noun;
        public final K key;
        public final V value;
        public ChangeRequest(Noun noun, K key, V value) {
            this.noun = Objects.requireNonNull(noun);
            this.key = Objects.requireNonNull(key);
            this.value = Objects.requireNonNull(value);
        }
    }

}
