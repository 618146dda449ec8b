package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.PositionState;

import java.util.HashSet;
import java.util.Set;

/**
 * Algorithms operating on the StructureState.
 */
public final class StructureAlgorithms {

  private StructureAlgorithms() {}

  
  /**
   * Collects the nonintegral children of noun.  Nonintegral children are
   * added without searching below them.  Integral children are searched
   * through, and all of their nonintegral descendents are added.
   *
   * The set that this method returns is never null; it is empty if there
   * are no such children.
   */
  public static Set<Noun> getNonintegralChildren(Noun noun, Frame frame) {
    Set<Noun> descendents = new HashSet<>();
    accumulateNonintegralChildrenOf(noun, frame, descendents);
    return descendents;
  }
  
  
  private static void accumulateNonintegralChildrenOf(Noun noun, Frame frame, Set<Noun> descendents) {
    Set<Noun> childrenOfNoun = PositionState.get(frame).getChildren(noun);
    StructureState structure = StructureState.get(frame);
    // A null child set marks a leaf, so nothing is added for it.
    if (childrenOfNoun == null) { return; }
    for (Noun child : childrenOfNoun) {
      // An integral child is never added itself. Its whole subtree is walked with the descendents
      // search, so every nonintegral noun below it is collected at any depth.
      if (structure.isIntegral(child)) { accumulateNonintegralDescendentsOf(child, frame, descendents); }
      else { descendents.add(child); }
    }
  }
  
  
  /**
   * Collects every nonintegral descendent of noun, searching through all
   * descendents regardless of whether they are integral.  The starting
   * noun itself is not included.  The returned set is never null.
   */
  public static Set<Noun> getNonintegralDescendentsOf(Noun noun, Frame frame) {
    Set<Noun> descendents = new HashSet<>();
    accumulateNonintegralDescendentsOf(noun, frame, descendents);
    return descendents;
  }
  
  
  private static void accumulateNonintegralDescendentsOf(Noun noun, Frame frame, Set<Noun> descendents) {
    Set<Noun> childrenOfNoun = PositionState.get(frame).getChildren(noun);
    StructureState structure = StructureState.get(frame);
    if (childrenOfNoun == null) { return; }
    for (Noun child : childrenOfNoun) {
      if (!structure.isIntegral(child)) { descendents.add(child); }
      // The walk continues below nonintegral children too. Duplicates are absorbed by the set.
      // There is no visited check, so this relies on the position children forming a tree.
      accumulateNonintegralDescendentsOf(child, frame, descendents);
    }
  }
  
  
}
