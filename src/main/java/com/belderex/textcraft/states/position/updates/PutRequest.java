/*
 * Places a noun at a spot under a preposition and its reverse by passing all four values straight
 * to PositionStateBuilder.put, with no handler lookup, notification or availability check.
 */
package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;

public class PutRequest implements PositionUpdateRequest {

  private final Noun noun;
  private final Preposition preposition;
  private final Preposition reversePreposition;
  private final Noun spot;
  
  /**
   * Both prepositions are taken as the caller gives them; neither is derived from the other here.
   */
  public PutRequest(Noun noun, Preposition preposition, Preposition reversePreposition, Noun spot) {
    this.noun = noun;
    this.preposition = preposition;
    this.reversePreposition = reversePreposition;
    this.spot = spot;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    partialState.put(noun, preposition, reversePreposition, spot);
  }
  
}
