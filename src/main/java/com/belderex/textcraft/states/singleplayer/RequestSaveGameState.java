/*
 * Turns save requests into a one-update flag: updateState clears the flag, then sets it if any
 * request was queued for this class, and returns the same mutated instance. The engine polls
 * isSaveRequested and can clear the flag at once with instantlyDisableSaveRequest.
 */
package com.belderex.textcraft.states.singleplayer;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;

import java.util.List;

public class RequestSaveGameState implements State  {
    private boolean saveRequested = false;

    @Override
    public State updateState(Simulation simulation) {
        // Clearing first limits each request to the update that saw it; without this step the flag
        // would stay true after the first save.
        this.saveRequested = false;
        List<StateChangeRequest> reqs = simulation.getStateChangeRequests(RequestSaveGameState.class);
        if (!reqs.isEmpty()) {
            this.saveRequested = true;
        }
        return this;
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        return null;
    }
    
    public static void requestSave(Simulation simulation) {
        // An empty anonymous request is enough, because updateState only checks whether any
        // requests are present.
        simulation.requestStateChange(RequestSaveGameState.class, new StateChangeRequest(){});
    }

    /**
     * Use this query if the simulation engine should react by saving the game.
     */
    public static boolean isSaveRequested(Frame frame) {
        RequestSaveGameState requestSaveGameState = get(frame);
        // Frames without this state report that no save was requested.
        return requestSaveGameState == null ? false : requestSaveGameState.saveRequested;
    }

    /**
     * Clear the request immediately after it is used. Not guaranteed persistent.
     */
    public static void instantlyDisableSaveRequest(Frame frame) {
        RequestSaveGameState requestSaveGameState = get(frame);
        if (requestSaveGameState == null) {
            return;
        }
        requestSaveGameState.saveRequested = false;
    }

    private static RequestSaveGameState get(Frame frame) {
        return (RequestSaveGameState) frame.states.get(RequestSaveGameState.class);
    }
}
