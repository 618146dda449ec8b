package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;

/**
 * Describes whether or not a noun is allowed to move through an interface.
 */
public interface PassageFilter extends Serializable {

  /**
   * Determines whether or not passingNoun can pass through
   * interfaceNoun.  Should inspect frame for conditions.
   */
  public boolean onPassage(Noun interfaceNoun, Noun passingNoun, Frame frame);

}
