package com.belderex.textcraft.states.light;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.ValueProviderState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.text.DebugInfoBuilder;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds, per noun, a provider of that noun's brightness; a noun with no provider set falls back to
 * DEFAULT_BRIGHTNESS of 0.
 */
public class LightState extends ValueProviderState<Double, Noun> {
    private static final double DEFAULT_BRIGHTNESS = 0.0d;

    protected LightState() {
        super(DEFAULT_BRIGHTNESS);
    }

    @Override
    public String getDebugInfo(Noun obj, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey());
        builder.addLine("lightProvider", get(obj));
        try {
            // A provider may throw, so the failure is written into the debug text instead of
            // ending the dump. The provider is asked with no target noun (null).
            builder.addLine("light", get(obj) == null ? null : get(obj).get(obj, null, frame));
        } catch(Exception ex) {
            builder.addLine("light", "<FAILED TO GET VALUE>");
        }
        builder.addLine("brightnessAt", getBrightnessAt(obj, frame));
        return builder.toString();
    }

    @Override
    protected Class getStateKey() {
        return LightState.class;
    }

    /**
     * Creates a new instance based on changes to the LightState.
     */
    @Override
    public State updateState(Simulation simulation) {
        // The next state is a fresh builder filled with this tick's change requests, then frozen.
        LightStateBuilder newState = new LightStateBuilder();
        setUpdatedState(simulation, newState);
        return newState.build();
    }

    /**
     * getBrightnessAt passes every descendant of the room through here. So whatever this returns
     * for a noun that emits no light still adds to the total.
     */
    private double getBrightnessTowardNoun(Noun lightSource, Noun obj, Frame frame) {
        return get(lightSource, obj, frame);
    }

    /**
     * TODO: adding up the light intensity at the object from lights that the player
     * cannot see will let the creatures detect those lights.  That may be okay.  But
     * what should creatures do if they don't sense any light in their room?  We might
     * want creatures to respond to light they see, not all light sources they're aware of.
     */
    public static double getBrightnessAt(Noun obj, Frame frame) {
        // Sun and room light are added, then clamped to [0, 1]. For example, sun 0.7 plus lamps
        // 0.5 gives 1.2, which becomes 1.0. A net of -0.3 becomes 0.0.
        double sunIntensity = SunState.get(frame).getIntensityAt(obj, frame);
        LightState lightState = LightState.get(frame);
        PositionState positionState = PositionState.get(frame);
        Set<Noun> allObjectsInRoom = positionState.getDesendentsOf(positionState.getContainingRoom(obj));
        double generatedLightIntensity = allObjectsInRoom.stream().collect(Collectors.summingDouble(maybeLightSource -> lightState.getBrightnessTowardNoun(maybeLightSource, obj, frame)));
        double intensity = sunIntensity + generatedLightIntensity;
        intensity = Math.min(Math.max(intensity, 0.0d), 1.0d);
        return intensity;
    }

    /**
     * Convenience method to get LightState from a frame.
     */
    public static LightState get(Frame frame) {
        // Returns whatever the frame holds under LightState.class, cast to LightState.
        return (LightState) frame.states.get(LightState.class);
    }

    public static LightStateBuilder builder() {
        return new LightStateBuilder();
    }

    public static void requestSetBrightness(Noun obj, ValueProvider<Double, Noun> brightnessProvider, Simulation simulation) {
        // Changes are only queued; they show up in the state built by the next updateState.
        simulation.requestStateChange(LightState.class, new ValueProviderState.ChangeRequest<>(obj, brightnessProvider));
    }

    public static void requestSetBrightness(Noun obj, double brightness, Simulation simulation) {
        simulation.requestStateChange(LightState.class, new ValueProviderState.ChangeRequest<>(obj, brightness));
    }
}
