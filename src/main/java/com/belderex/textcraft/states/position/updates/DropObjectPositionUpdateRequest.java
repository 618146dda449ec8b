/*
 * Posts a drop as a pending PositionState change and, when the change is applied, hands it to the
 * drop handler registered for the object in the current frame's DroppableState. When no handler is
 * registered, a handler built only from DropHandler's default methods is used instead. The two
 * post overloads are the entry points, since the constructor is private. apply moves nothing
 * itself: it gives the handler the builder so that the handler makes any position edit.
 */
package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.droppable.DropHandler;
import com.belderex.textcraft.states.droppable.DroppableState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;

public class DropObjectPositionUpdateRequest implements PositionUpdateRequest {
  
  public static final DropHandler DEFAULT_DROP_HANDLER = new DropHandler(){};
  
  public final Noun player;
  public final Noun object;
  
  private DropObjectPositionUpdateRequest(Noun player, Noun object) {
    this.player = player;
    this.object = object;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    getDropHandler(simulation.getCurrentFrame()).onDrop(player, object, simulation, partialState);
  }

  /**
   * A null lookup falls back to DEFAULT_DROP_HANDLER, so onDrop in apply is always called on a
   * non-null handler.
   */
  private DropHandler getDropHandler(Frame frame) {
    DropHandler dropHandler = DroppableState.get(frame).get(object);
    if (dropHandler != null) return dropHandler;
    return DEFAULT_DROP_HANDLER;
  }
  
  public static void post(Noun player, Noun objectToDrop, Simulation simulation) {
    simulation.requestStateChange(PositionState.class, new DropObjectPositionUpdateRequest(player, objectToDrop));
  }
  
  public static void post(Noun objectToDrop, Command.Context context) {
    post(context.player, objectToDrop, context.simulation);
  }
  
}
