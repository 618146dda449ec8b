package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.water.WaterState;

/**
 * This doesn't do everything.  It doesn't make you move.
 * It assesses whether or not you could swim in a direction and tells
 * the player when the water there is too shallow.  Actually swimming
 * is not implemented.
 */
@Deprecated
public class PlayerSwimRequest implements PositionUpdateRequest {

  private final Noun player;
  private final Noun direction;  
  
  private PlayerSwimRequest(Noun player, Noun direction) {
    this.player = player;
    this.direction = direction;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    // The room is read from partialState, so it reflects changes already made in this update. The
    // exit is read from the current frame.
    Noun room = partialState.getContainingRoom(player);
    Frame currentFrame = simulation.getCurrentFrame();
    PositionState positionState = PositionState.get(currentFrame);
    PathSegment pathSegment = positionState.getExit(room, SpacialRelationship.of(direction));

    // Sanity Checks
    if (pathSegment == null) throw new RuntimeException("UNHANDLED CASE: Exit no longer accessible?");
    // Both missing-exit cases throw instead of notifying the player, unlike
    // PlayerGoDirectionRequest.
    if (pathSegment.endNoun == null) throw new RuntimeException("UNHANDLED CASE: Exit no longer accessible?");
    
    // If the water is too shallow...
    double waterDepth = WaterState.get(currentFrame).getDepthAt(pathSegment.endNoun, currentFrame);
    // This uses the same 0.5 threshold as PlayerGoDirectionRequest. Exactly 0 gets the "no water"
    // message and up to 0.5 gets "not enough". Anything deeper reaches the throw below.
    if (waterDepth <= 0.5) {      
      
      // Then you can't swim that way.
      
      if(waterDepth == 0d) PlayerNotificationEvent.post(player, simulation, "There is no water to the "+direction.getContextFreeDescription()+".");
      else PlayerNotificationEvent.post(player, simulation, "There is not enough water to the "+direction.getContextFreeDescription()+" to swim that way.");
      
      // A refusal leaves partialState unchanged.
      return;
    }

    // Otherwise swimming would be possible, but it is not implemented.
    throw new RuntimeException("not implemented");
  }
  
  public static void makeRequest(Noun direction, Command.Context context) {
    context.simulation.requestStateChange(PositionState.class, new PlayerSwimRequest(context.player, direction));
  }
  
}
