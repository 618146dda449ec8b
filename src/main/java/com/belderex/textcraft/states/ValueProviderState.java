/*
 * Stores, per noun, a function that produces a value on demand from arguments and a frame, and
 * falls back to a fixed default when a noun has none. A plain value passed to requestChange is
 * wrapped in a provider that ignores its inputs. A newer request always replaces the earlier
 * provider for that noun.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.text.DebugInfoBuilder;

public abstract class ValueProviderState<V,A> extends ValueState<ValueProvider<V,A>> {
    
    private final V defaultValue;
    
    protected ValueProviderState() {
        this(null);
    }
    
    protected ValueProviderState(V defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    /**
     * The provider runs on every call, so the result can depend on args and frame; with the
     * no-argument constructor the default is null, so nouns without a provider read as null.
     */
    public V get(Noun noun, A args, Frame frame) {
        ValueProvider<V,A> provider = get(noun);
        if (provider == null) {
            return defaultValue;
        }
        return provider.get(noun, args, frame);
    }
    
    @Override
    protected final ValueProvider<V,A> combineValues(Noun noun, ValueProvider<V,A> t1, ValueProvider<V,A> t2, Simulation simulation) {
        return t2;
    }
    
    @Override
    protected void setUpdatedState(Simulation simulation, ValueState<ValueProvider<V, A>> newStateBuilder) {
        super.setUpdatedState(simulation, newStateBuilder);
    }
    
    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey());
        builder.addLine("valueProvider", get(noun));
        try {
            // Evaluates the provider with null args, which a provider may not accept, so any
            // exception is caught and shown as a placeholder instead of breaking the debug output.
            builder.addLine("value", get(noun) == null ? null : get(noun).get(noun, null, frame));
        } catch(Exception ex) {
            builder.addLine("value", "<FAILED TO GET VALUE>");
        }
        return builder.toString();
    }
    
    public void requestChange(Simulation simulation, Noun noun, V value) {
        ValueProviderState.ChangeRequest<V, A> request = new ChangeRequest<>(noun, value);
        simulation.requestStateChange(getStateKey(), request);
    }
    
    /**
     * Extends ValueState.ChangeRequest so the base applyUpdates can cast and apply it.
     */
    protected static final class ChangeRequest<R,A> extends ValueState.ChangeRequest<ValueProvider<R,A>> {
        public ChangeRequest(Noun noun, ValueProvider<R,A> provider) {
            super(noun, provider);
        }
        public ChangeRequest(Noun noun, R value) {
            super(noun, new PureValueProvider<>(value));
        }
    }
    
    private final static class PureValueProvider<R,A> implements ValueProvider<R,A> {
        private final R value;
        private PureValueProvider(R value) {
            this.value = value;
        }
        @Override
        public R get(Noun noun, A args, Frame frame) {
            return value;
        }
        @Override
        public String toString() {
            return "Pure(" + value + ")";
        }
    }

}
