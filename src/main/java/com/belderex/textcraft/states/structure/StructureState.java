package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.text.DebugInfoBuilder;
import com.belderex.textcraft.utils.Lockable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Records which objects are integral parts of their parents, which
 * objects surround their children for a given preposition, and which
 * passage filters apply to interfaces.
 */
public class StructureState extends Lockable implements State {

  /**
   * Whether a noun is integral with its parent.  Nouns without an entry
   * are not integral.
   */
  protected final Map<Noun, Boolean> isIntegralMap = new HashMap<>();

  /**
   * A noun with no entry counts as not integral.
   */
  public boolean isIntegral(Noun noun) {
    Boolean is = isIntegralMap.get(noun);
    if (is == null) { return false; }
    return is.booleanValue();
  }

  protected final Map<Noun, Map<Preposition, Boolean>> isSurroundingMap = new HashMap<>();
  
  /**
   * False when the noun has no per-preposition map or that map lacks the preposition.
   */
  public boolean isSurrounding(Noun noun, Preposition preposition) {
    Map<Preposition, Boolean> localMap = isSurroundingMap.get(noun);
    if (localMap == null) { return false; }
    Boolean isSurrounding = localMap.get(preposition);
    return isSurrounding == null ? false : isSurrounding.booleanValue();
  }

  protected final Map<Noun, PassageFilter> passageFilterMap = new HashMap<>();
  
  /**
   * Never null. Unset interfaces get a fresh filter that always allows passage.
   */
  public PassageFilter getPassageFilter(Noun interfaceNoun) {
    PassageFilter filter = passageFilterMap.get(interfaceNoun);
    if (filter == null) { return new DefaultPassageFilter(); }
    return filter;
  }
  
  @Override
  public State updateState(final Simulation simulation) {
    // Starts from a copy of this state, so queued changes never alter the state of the current
    // frame.
    StructureStateBuilder builder = new StructureStateBuilder(this);
    List<StateChangeRequest> stateChangeRequests = simulation.getStateChangeRequests(StructureState.class);
    if (stateChangeRequests != null) {
      // Requests are applied in list order, so a later request for the same noun overwrites an
      // earlier one. The cast assumes every request queued under StructureState.class came from
      // the request helpers below.
      stateChangeRequests.forEach(request -> ((UpdateRequest)request).apply(builder, simulation));
    }
    return builder.build();
  }
  
  @Override
  public String getDebugInfo(Noun noun, Frame frame) {
    DebugInfoBuilder builder = new DebugInfoBuilder(StructureState.class);
    // Only the integral flag is reported; surrounding flags and filters are not shown.
    builder.addLine("isIntegral", isIntegral(noun));
    return builder.toString();
  }

  // Interface through which queries on this state are expressed:
  
  public static Noun getSurroundingParent(Noun noun, Frame frame) {
    StructureState structureState = StructureState.get(frame);
    PositionState positionState = PositionState.get(frame);
    // isSurrounding is passed as a two-argument test taking a noun and a preposition.
    return positionState.getParentSatisfying(noun, structureState::isSurrounding);
  }

  /**
   * Returns the surrounding parent of noun.  If there is none, the room
   * containing noun is returned instead.
   */
  public static Noun getSurroundParentOrRoot(Noun noun, Frame frame) {
    Noun surroundingParent = getSurroundingParent(noun, frame);
    if (surroundingParent != null) { return surroundingParent; }
    return PositionState.get(frame).getContainingRoom(noun);
  }

  /**
   * Gets the first ancestor of noun (not noun iteslf) that is not integral.
   * If every ancestor is integral, the topmost ancestor is returned, or
   * noun itself if it has no parent.
   */
  public static Noun getNonintegralParent(Noun noun, Frame frame) {
    PositionState positionState = PositionState.get(frame);
    StructureState structureState = StructureState.get(frame);
    Noun parent = positionState.getParent(noun);
    // A noun with no parent is its own answer, so the result is null only if noun is.
    if (parent == null) { return noun; }
    if (!structureState.isIntegral(parent)) { return parent; }
    // Climbs through integral ancestors. For example, knob in handle (integral) in door
    // (nonintegral) returns door.
    return getNonintegralParent(parent, frame);
  }

  
  /**
   * Gets the direct children of noun that are not integral.  The result is
   * never null; it is empty if noun has no children.
   */
  public static Set<Noun> getNonintegralChildren(Noun noun, Frame frame) {
    return getNonintegralChildren(noun, frame, PositionState.get(frame));
  }

  public static Set<Noun> getNonintegralChildren(Noun noun, Frame frame, PositionState positionState) {
    Set<Noun> children = positionState.getChildren(noun);
    // Returns a new empty set, not null, for a leaf.
    if (children == null) { return new HashSet<>(); }
    StructureState structureState = StructureState.get(frame);
    // Direct children only. StructureAlgorithms also searches beneath integral children.
    return children.stream().filter(child -> !structureState.isIntegral(child)).collect(Collectors.toSet());
  }

  public static List<Noun> getNonintegralDescendents(Noun noun, Frame frame, PositionState positionState) {
    StructureState structureState = get(frame);
    return positionState
      .getDesendentsOf(noun)
      .stream()
      .filter(descendent -> !structureState.isIntegral(descendent))
      .collect(Collectors.toList());
  }

  
  // Helpers:

  public static StructureStateBuilder builder() { return new StructureStateBuilder(); }
  
  public static StructureState get(Frame frame) { return (StructureState)frame.states.get(StructureState.class); }

  /**
   * Private, so only the request helpers below can build the requests that updateState casts to.
   */
  private interface UpdateRequest extends StateChangeRequest { void apply(StructureStateBuilder builder, Simulation simulation); }

  /**
   * Changes are only queued. They first appear in the state returned by the next updateState.
   */
  public static void requestMakeIntegral(final Noun noun, Simulation simulation) { simulation.requestStateChange(StructureState.class, (UpdateRequest)((partialState, simulation1) -> partialState.makeIntegral(noun)));  }
  public static void requestMakeSurrounding(final Noun noun, final Preposition preposition, Simulation simulation) { simulation.requestStateChange(StructureState.class, (UpdateRequest)((partialState, simulation1) -> partialState.makeSurrounding(noun, preposition)));  }
  public static void requestSetPassageFilter(Noun interfaceNoun, PassageFilter filter, Simulation simulation) {
    simulation.requestStateChange(StructureState.class, (UpdateRequest)((partialState, simulation1) -> partialState.setPassageFilter(interfaceNoun, filter)));
  }

}
