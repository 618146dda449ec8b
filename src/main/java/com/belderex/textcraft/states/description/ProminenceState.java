/*
 * Tracks whether nouns are prominent; the constructor passes false to ValueProviderState as the
 * default. A noun can be given a fixed true value or a ValueProvider, and both arrive as queued
 * change requests. updateState builds a fresh state through setUpdatedState and freezes it.
 * DescriptionState uses isProminent to pick the features it names in path descriptions.
 */
package com.belderex.textcraft.states.description;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.ValueProviderState;

public class ProminenceState extends ValueProviderState<Boolean, Void> {

    public ProminenceState() {
        super(false);
    }

    @Override
    protected Class getStateKey() {
        return ProminenceState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        ProminenceState newState = new ProminenceState();
        setUpdatedState(simulation, newState);
        newState.setImmutable();
        return newState;
    }

    public static boolean isProminent(Noun noun, Frame frame) {
        // The provider's context type is Void, so null is the only argument it can receive.
        return get(frame).get(noun, null, frame);
    }

    public static ProminenceState get(Frame frame) {
        return (ProminenceState) frame.states.get(ProminenceState.class);
    }

    public static void requestSetProminent(Noun noun, Simulation simulation) {
        // The flag can only be set to true this way; turning prominence back off would need a
        // provider.
        simulation.requestStateChange(ProminenceState.class, new ChangeRequest<>(noun, true));
    }

    public static void requestSetProminenceProvider(Simulation simulation, Noun noun,
            ValueProvider<Boolean, Void> provider) {
        simulation.requestStateChange(ProminenceState.class, new ChangeRequest<>(noun, provider));
    }

}
