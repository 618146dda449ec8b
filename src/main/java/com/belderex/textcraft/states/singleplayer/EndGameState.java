/*
 * Tracks whether the game has ended. Any request queued through the requestEndGame variants makes
 * the next updateState set the ended flag and, if the requests carry text, post one EndGameEvent.
 * isGameEnded reads the flag from a frame. The same instance is mutated and returned on each
 * update, and the flag is only ever set to true.
 */
package com.belderex.textcraft.states.singleplayer;

import com.belderex.textcraft.events.end.EndGameEvent;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;

import java.util.List;

public final class EndGameState implements State {
    private boolean ended = false;

    public EndGameState() {
    }

    @Override
    public State updateState(Simulation simulation) {
        List<StateChangeRequest> reqs = simulation.getStateChangeRequests(EndGameState.class);
        // Ending happens as soon as the list is non-empty, before the loop filters out other
        // request types or null messages.
        if (!reqs.isEmpty()) {
            this.ended = true;
            StringBuilder messageBuilder = new StringBuilder();
            Event.Style style = Event.Style.DEFAULT;
            for (StateChangeRequest req : reqs) {
                if (!(req instanceof EndGameRequest)) {
                    continue;
                }
                EndGameRequest request = (EndGameRequest)req;
                String msg = request.getMessage();
                // Messages are appended with no separator, and their styles are merged starting
                // from DEFAULT. A request made through the message-less requestEndGame contributes
                // neither, so it ends the game silently unless another request supplies text.
                if (msg != null) {
                    messageBuilder.append(msg);
                    style = Event.Style.combine(style, request.getStyle());
                }
            }
            String message = messageBuilder.toString();
            if (!message.isEmpty()) {
                simulation.postEvent(new EndGameEvent(message, style));
            }
        }

        
        return this;
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        return null;
    }
    
    public static void requestEndGame(Simulation simulation) {
        simulation.requestStateChange(EndGameState.class, new EndGameRequest());
    }

    public static void requestEndGame(Simulation simulation, String message) {
        // Messages requested this way post with PROMINENT style; those sent through
        // requestEndGamePage use PROMINENT_PAGE.
        simulation.requestStateChange(EndGameState.class, new EndGameRequest(message, Event.Style.PROMINENT));
    }
    
    public static void requestEndGamePage(Simulation simulation, String message) {
        simulation.requestStateChange(EndGameState.class, new EndGameRequest(message, Event.Style.PROMINENT_PAGE));
    }

    public static boolean isGameEnded(Frame frame) {
        return get(frame).ended;
    }

    private static EndGameState get(Frame frame) {
        return (EndGameState)frame.states.get(EndGameState.class);
    }
    
    private static final class EndGameRequest implements StateChangeRequest {
        private final String message;
        private final Event.Style style;

        private EndGameRequest() {
            this(null, null);
        }
        
        private EndGameRequest(String message, Event.Style style) {
            this.message = message;
            this.style = style;
        }

        private String getMessage() {
            return message;
        }

        public Event.Style getStyle() {
            return style;
        }
    }
}
