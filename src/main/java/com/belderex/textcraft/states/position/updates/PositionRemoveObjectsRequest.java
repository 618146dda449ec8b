/*
 * Queues the disconnection of one or more nouns from the position state, calling
 * PositionStateBuilder.disconnect on each noun in the collection's iteration order.
 */
package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;

import java.util.ArrayList;
import java.util.Collection;

public class PositionRemoveObjectsRequest implements PositionUpdateRequest {

  public final Collection<Noun> objects;
  
  public PositionRemoveObjectsRequest(Noun object) {
    objects = new ArrayList<Noun>();
    objects.add(object);
  }
  
  /**
   * The given collection is stored as is rather than copied, so changes the caller makes before
   * apply runs are seen by apply.
   */
  public PositionRemoveObjectsRequest(Collection<Noun> objects) {
    this.objects = objects;
  }
  
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    for (Noun object : objects) partialState.disconnect(object);
  }
  
}
