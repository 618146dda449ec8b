/*
 * Passage filter that lets a noun through an interface only when the frame's ResourceState reports
 * that the noun satisfies one fixed capability.
 */
package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.capability.ResourceState;

/**
 * allows passage through an interface only if passing noun satisfies
 * capability
 */
public class RequireCapabilityPassageFilter implements PassageFilter {

  private final Capability capability;
  
  public RequireCapabilityPassageFilter(Capability capability) {
    this.capability = capability;
  }
  
  @Override
  public boolean onPassage(Noun interfaceNoun, Noun passingNoun, Frame frame) {
    // The interface noun is ignored; only the passing noun is tested, against the capability given
    // at construction.
    return ResourceState.get(frame).itemSatisfiesCapability(passingNoun, capability, frame);
  }

}
