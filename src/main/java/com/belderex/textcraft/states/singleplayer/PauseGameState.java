package com.belderex.textcraft.states.singleplayer;

import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

/**
 * A single Boolean keyed by one noun. A missing state or a missing value reads as not paused.
 */
public class PauseGameState extends ValueState<Boolean> {

    @Override
    protected Class getStateKey() {
        return PauseGameState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        // Each update builds a new immutable state rather than changing the current one.
        PauseGameState newState = new PauseGameState();
        setUpdatedState(simulation, newState);
        newState.setImmutable();
        return newState;
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        return null;
    }

    public static void requestPauseGame(Simulation simulation) {
        PauseGameState pauseGameState = PauseGameState.get(simulation.getCurrentFrame());
        // Uses the key already in the current frame's map. If the map is empty, a new EmptyNoun
        // becomes the key.
        pauseGameState.requestChange(simulation, pauseGameState.getSingleton(), true);
    }

    public static void requestContinueGame(Simulation simulation) {
        PauseGameState pauseGameState = PauseGameState.get(simulation.getCurrentFrame());
        pauseGameState.requestChange(simulation, pauseGameState.getSingleton(), false);
    }
    
    public static boolean isGamePaused(Frame frame) {
        PauseGameState pauseGameState = PauseGameState.get(frame);
        if (pauseGameState == null) {
            return false;
        }
        // value map shouldn't have more than one entry, but just to be safe I'll key the result
        // off one specific singleton noun
        Boolean paused = pauseGameState.get(pauseGameState.getSingleton());
        return paused == null ? false : paused;
    }

    // There should only be one possible value in the map. Key it off a single noun just in case
    // somehow the map ends up with more than one.
    private Noun getSingleton() {
        // Returns an arbitrary existing key. With an empty map, each call creates a new EmptyNoun.
        if (getValueMap().keySet().size() >= 1) {
            return getValueMap().keySet().stream().findFirst().get();
        } else {
            return new EmptyNoun();
        }
    }

    private static PauseGameState get(Frame frame) {
        return (PauseGameState)frame.states.get(PauseGameState.class);
    }
}
