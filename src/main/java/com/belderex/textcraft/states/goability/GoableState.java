/*
 * Holds the per-frame handler map. getGoHandler returns null for an unregistered pair, while
 * getGoHandlerOrDefault falls back to the shared default handler. Changes are queued with
 * requestChange and applied in updateState, which fills a new GoableStateBuilder and freezes it
 * through build().
 */
package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.MapState;
import com.belderex.textcraft.states.position.SpacialRelationship;

// Maps each (noun, spacial relationship) pair to the GoHandler that
// handles going to that noun in that spacial relationship.
public class GoableState extends MapState<SpacialRelationship, GoHandler>
{
    @Override
    protected Class getStateKey () { return GoableState.class; }

    @Override
    public State updateState(Simulation simulation) {
        // The builder is used because it is the subclass that exposes mutation. The returned state
        // is that same builder object, typed as GoableState.
        GoableStateBuilder builder = new GoableStateBuilder();
        setUpdatedState(simulation, builder);
        return builder.build();
    }
    
    public GoHandler getGoHandler(Noun noun, SpacialRelationship spacialRelationship)
    {
        return get(noun, spacialRelationship);
    }
    public GoHandler getGoHandlerOrDefault(Noun noun, SpacialRelationship spacialRelationship)
    {
        // WARNING: The default does NOT handle directions that aren't specified in a room.
        GoHandler handler = get(noun, spacialRelationship);
        // One shared instance serves every missing pair. DefaultGoHandler has no fields, so
        // callers share no per-handler state.
        if(handler == null) return DefaultGoHandler.instance;
        return handler; 
    }
    
    public static GoableStateBuilder builder() { return new GoableStateBuilder(); }
    public static GoableState get(Frame frame) { return (GoableState)frame.states.get(GoableState.class); }
    public static void requestChange(Noun noun, SpacialRelationship spacialRelationship, GoHandler handler, Simulation simulation) {
        simulation.requestStateChange(GoableState.class, new MapState.ChangeRequest<>(noun, spacialRelationship, handler));
    }
}
