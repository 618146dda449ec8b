/*
 * Passage filter that ignores the interface, the passing noun and the frame, and always permits
 * passage.
 */
package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

/**
 * Allows passage unconditionally.
 */
public class DefaultPassageFilter implements PassageFilter {

  @Override
  public boolean onPassage(Noun interfaceNoun, Noun passingNoun, Frame frame) {
    return true;
  }

}
