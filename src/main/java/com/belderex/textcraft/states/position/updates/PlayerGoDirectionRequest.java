/*
 * Moves a player one step in a direction, queued through makeRequest as a PositionState change.
 * When applied, it looks up the exit in that direction from the player's surrounding structure, or
 * from the root, and tells the player if there is no exit. Otherwise it hands the move to the
 * destination's go handler. It then charges energy, using the swimming cost when the water at the
 * destination is deeper than 0.5 and the walking cost otherwise.
 */
package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.goability.GoHandler;
import com.belderex.textcraft.states.goability.GoableState;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.water.WaterState;

public class PlayerGoDirectionRequest implements PositionUpdateRequest {

  /**
   * Both costs are negative because they are passed as a change to EnergyState, so swimming at
   * -0.05 drains more than walking at -0.02.
   */
  private static final double WALKING_ENERGY_COST = -0.02;
  private static final double SWIMMING_ENERGY_COST = -0.05;
  
  private final Noun player;
  private final Noun direction;
  
  private PlayerGoDirectionRequest(Noun player, Noun direction) {
    this.player = player;
    this.direction = direction;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    Frame frame = simulation.getCurrentFrame();
    GoableState goableState = GoableState.get(frame);
    Noun surroundParentOrRoot = StructureState.getSurroundParentOrRoot(player, frame);
    PathSegment exitSegment = PositionState.get(frame).getExit(surroundParentOrRoot, SpacialRelationship.of(direction));

    if (exitSegment == null) {
      PlayerNotificationEvent.post(player, simulation, "There is no way to go "+direction.getContextFreeDescription()+" from here.");
      return;
    }

    // Calculate an energy cost.
    // If the position where they want to go has water, then swim.
    // Otherwise walk.
    String goVerb = "walk";
    double energyCost = WALKING_ENERGY_COST;
    double waterDepth = WaterState.get(frame).getDepthAt(exitSegment.endNoun, frame);
    // A depth of exactly 0.5 still counts as walking: a depth of 0.6 selects the swimming cost of
    // -0.05, while 0.5 keeps -0.02.
    if(waterDepth>0.5) {
      goVerb = "swim";
      energyCost = SWIMMING_ENERGY_COST;
    }

    // Adjust position
    Noun spotToGo = exitSegment.endNoun;
    SpacialRelationship spacialDirection = SpacialRelationship.of(direction);
    GoHandler goHandler = goableState.getGoHandlerOrDefault(spotToGo, spacialDirection);
    // The reverse relationship is passed as null. Energy is charged after this call whatever the
    // handler does with the player.
    goHandler.handleGo(player, spacialDirection, null, simulation, partialState, spotToGo);

    // Reduce Energy
    EnergyState.requestChangeWithoutCause(player, energyCost, simulation);
    
  }
  
  public static void makeRequest(Noun direction, Command.Context context) {
    context.simulation.requestStateChange(PositionState.class, new PlayerGoDirectionRequest(context.player, direction));
  }
  
}
