/*
 * Maps each noun to the RainEffect it reacts to rain with. invokeRainEffects walks the current
 * frame's mapping and fires each effect whose noun the rain reaches, as decided by
 * RainTracePathAlgorithm. Updates go through a RainEffectStateBuilder, which gathers pending
 * change requests through setUpdatedState and is then made immutable as the next state.
 */
package com.belderex.textcraft.states.weather.rain;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.text.DebugInfoBuilder;

import java.util.Map;

public class RainEffectState extends ValueState<RainEffect> {
    /**
     * When two values for one noun are combined, the second replaces the first, so setting an
     * effect overrides any earlier one.
     */
    @Override protected RainEffect combineValues(Noun noun, RainEffect t1, RainEffect t2, Simulation sim) { return t2; }
    @Override protected Class getStateKey() { return RainEffectState.class; }

    @Override
    public State updateState(Simulation sim) {
        return getUpdatedRainHandlerState(sim);
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey());
        // A noun without an effect gets only the isRainingOn line, because DebugInfoBuilder skips
        // null values.
        builder.addLine("effect", get(noun));
        builder.addLine("isRainingOn", isRainingOn(noun, frame));
        return builder.toString();
    }

    private RainEffectState getUpdatedRainHandlerState(Simulation sim) {
        RainEffectStateBuilder builder = new RainEffectStateBuilder();
        setUpdatedState(sim, builder);
        // build freezes the builder in place and returns that same object as the new state.
        return builder.build();
    }

    public static RainEffectStateBuilder builder() {
        return new RainEffectStateBuilder();
    }
    
    public static void invokeRainEffects(double rainIntensity, Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();
        RainEffectState rainEffectState = get(frame);
        for (Map.Entry<Noun,RainEffect> entry : rainEffectState.getEntrySet()) {
            Noun noun = entry.getKey();
            RainEffect onExposureToRain = entry.getValue();
            
            if (isRainingOn(noun, frame)) {
                // Nouns under cover get no call, and the intensity is passed on unchanged.
                onExposureToRain.onRain(noun, rainIntensity, simulation);
            }
        }
    }

    public static boolean isRainingOn(Noun noun, Frame frame) {
        // A new tracer per call keeps its blocked flag from carrying over between nouns or frames.
        return new RainTracePathAlgorithm().isRainingOn(noun, frame);
    }

    public static void requestSetRainEffect(Noun noun, RainEffect effect, Simulation simulation) {
        ChangeRequest request = new ChangeRequest<RainEffect>(noun, effect);
        simulation.requestStateChange(RainEffectState.class, request);
    }

    private static RainEffectState get(Frame currentFrame) {
        return (RainEffectState) currentFrame.states.get(RainEffectState.class);
    }
}
