package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.goability.GoHandler;
import com.belderex.textcraft.states.goability.GoableState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.structure.StructureState;

/**
 * This happens when the player goes from some spot to some other spot.
 */
public class GoPrepositionUpdateRequest implements PositionUpdateRequest {

  public final Noun goer;
  public final Preposition preposition;
  public final Preposition reversePreposition;
  /**
   * executeWithNoNoun and getNoNounCantGoMessage read frames from this stored simulation, not from
   * the one passed to apply.
   */
  public final Simulation simulation;
  
  // This is the spot that the goer has requested to go to.  This
  // could be null to indicate that the noun was not specified by the 
  // player. 
  //
  // If spot is specified, the go handler for that spot will be
  // called. 
  //
  // If spot is null, the goer leaves the container it is in (or the
  // container holding the integral thing it is in) and is placed
  // where that container is.  If there is nothing to leave, the
  // request fails.
  public final Noun spot;
  
  public GoPrepositionUpdateRequest(Noun goer, Preposition preposition, Preposition reversePreposition, Simulation simulation, Noun spot) {
    this.goer = goer;
    this.preposition = preposition;
    this.reversePreposition = reversePreposition;
    this.spot = spot;
    this.simulation = simulation;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    if(spot == null) {
      executeWithNoNoun(partialState);
      return;
    }
    Frame frame = simulation.getCurrentFrame();
    // The handler is chosen by the spot and the forward relationship only. The reverse
    // relationship is handed on for the handler to record.
    GoHandler goHandler = GoableState.get(frame).getGoHandlerOrDefault(spot, SpacialRelationship.of(preposition));
    goHandler.handleGo(goer, SpacialRelationship.of(preposition), SpacialRelationship.of(reversePreposition), simulation, partialState, spot);
  }
  
  /**
   * There are two ways to fail: there is nothing to leave, or the container has no parent. Either
   * way only a message is posted and partialState is left unchanged.
   */
  private void executeWithNoNoun(PositionStateBuilder partialState) {
    Frame frame = simulation.getCurrentFrame();
    PositionState positionState = PositionState.get(frame);
    Noun spotToGoTo = getContainerToGoOutsideOf(frame);
    if (spotToGoTo == null) {
      PlayerNotificationEvent.postAlwaysPerceivable(goer, getNoNounCantGoMessage(), simulation);
      return;
    }
    Noun outsideSpot = positionState.getParent(spotToGoTo);
    if(outsideSpot == null) {
      PlayerNotificationEvent.postAlwaysPerceivable(goer, getNoNounCantGoMessage(), simulation);
      return;
    }
    // The goer takes over the container's own prepositions toward its parent. For example, a
    // container "in" a room puts the goer "in" that room.
    Preposition outsidePreposition = positionState.getPreposition(spotToGoTo);
    Preposition outsideReversePreposition = positionState.getReversePreposition(spotToGoTo);
    partialState.put(goer, outsidePreposition, outsideReversePreposition, outsideSpot);
    // Surroundings are described only after a successful move.
    PlayerExaminesSurroundingsEvent.post(goer, simulation);
  }
  
  /**
   * If the player is in a container (and not inside something
   * integral to it) then this returns the container.  If the player
   * is inside something integral to a container, then this returns
   * the parent of the integral thing.
   */
  private Noun getContainerToGoOutsideOf(Frame frame) {
    PositionState positionState = PositionState.get(frame);
    StructureState structureState = StructureState.get(frame);
    Noun parent = positionState.getParent(goer);
    if (parent == null) return null;
    // Only one integral level is skipped. The goer leaves the thing that holds the integral part,
    // not just the part.
    if (structureState.isIntegral(parent)) return positionState.getParent(parent);
    return parent;
  }
  
  private String getNoNounCantGoMessage() {
    Frame frame = simulation.getCurrentFrame();
    // Only executeWithNoNoun calls this, and spot is null there, so this first message is the one
    // players see.
    if(spot == null) return "You can't go "+preposition+" from here.";
    return "You can't go "+preposition+" "+NounPhraseWithArticle.the(spot.getDefaultPerception(frame))+".";
  }
  
}
