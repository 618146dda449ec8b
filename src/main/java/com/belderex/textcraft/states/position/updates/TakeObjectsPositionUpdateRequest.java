package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.textcraft.states.takeable.TakeableState;
import com.belderex.textcraft.states.takeable.UntakeableTakeHandler;

/**
 * This is called when a player requests to take an object.
 * 
 * If there is an explicit take handler associated with the object, it
 * is called.
 * 
 * If there is no take handler associated with the object and the
 * object is not integral, then a default take handler is called.
 * 
 * If there is no take handler associated with an integral object,
 * then the default untakeable take handler is called.
 * 
 */
public class TakeObjectsPositionUpdateRequest implements PositionUpdateRequest {
  
  /**
   * An anonymous TakeHandler that overrides nothing, so only the interface's default behaviour
   * runs. It is shared by every non-integral object without a handler.
   */
  private static final TakeHandler DEFAULT_TAKE_HANDLER = new TakeHandler(){};
  
  public final Player player;
  public final Noun object;
  public final Noun tool;
  
  private TakeObjectsPositionUpdateRequest(Player player, Noun object, Noun tool) {
    this.player = player;
    this.object = object;
    this.tool = tool;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    Frame currentFrame = simulation.getCurrentFrame();
    TakeHandler takeHandler = getTakeHandler(currentFrame);
    takeHandler.handleTake(player, object, tool, simulation, partialState);
  }
  
  /**
   * A registered handler always wins, even for integral objects. The integral check runs only when
   * none is registered.
   */
  private TakeHandler getTakeHandler(Frame frame) {
    TakeHandler takeHandler = TakeableState.get(frame).get(object);
    if(takeHandler == null) {
      // If there is no handler and the object is integral, roleplay
      //  the fact that it is untakeable.
      if(StructureState.get(frame).isIntegral(object)) {
        // A new handler is built on each call because its message names the object's parent in
        // this frame.
        takeHandler = getDefaultUntakeableTakeHandler(frame);
      } else {
        takeHandler = DEFAULT_TAKE_HANDLER;
      }
    }
    return takeHandler;
  }
  
  private TakeHandler getDefaultUntakeableTakeHandler(Frame frame) {
    // The parent is described as the taking player perceives it, with an indefinite article.
    return UntakeableTakeHandler.withMessage(
        "You can't take that.  It's part of "+
        NounPhraseWithArticle.a(
            player.getPerceptionOf(
                PositionState.get(frame).getParent(object), frame)
        )+".");
  }
  
  /**
   * The request is only queued. The handler is chosen from the frame that is current when apply
   * runs.
   */
  public static void post(Player player, Noun objectToTake, Noun tool, Simulation simulation) {
    simulation.requestStateChange(PositionState.class, new TakeObjectsPositionUpdateRequest(player, objectToTake, tool));
  }
  
}
