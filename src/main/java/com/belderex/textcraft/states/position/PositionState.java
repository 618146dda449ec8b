/*
 * Holds one frame's scene graph as maps: each noun's parent, each parent's children, the
 * prepositions tying a child to its parent, and per-room exits and entrances. Reads mostly climb
 * parent links up to the root, which is taken as the room, and build PathSegment lists either for
 * moves within one room or through an exit into another room. Nothing here changes the maps in
 * place. The static request methods queue PositionUpdateRequest objects on the Simulation, and
 * updateState copies this state into a PositionStateBuilder, applies the queued requests in order
 * and returns the locked builder as the next state.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.states.position.updates.GoPrepositionUpdateRequest;
import com.belderex.textcraft.states.position.updates.PlayerPutsNounRequest;
import com.belderex.textcraft.states.position.updates.PositionRemoveObjectsRequest;
import com.belderex.textcraft.states.position.updates.PutRequest;
import com.belderex.textcraft.text.DebugInfoBuilder;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.utils.Lockable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Stores the structure of the scene.  The most basic relationship that one thing is either
 * below, above, or in front of another.  There is one PositionState per frame.
 * All changes to PositionState must be requested.
 */
public class PositionState extends Lockable implements State {

    /**
     * Maps each child to its single parent. A noun with no entry is a root, and getContainingRoom
     * treats it as a room.
     */
    protected final Map<Noun,Noun> parents = new HashMap<>();
    /**
     * Maps each parent to its children and is kept in step with parents by
     * PositionStateBuilder.put and disconnect. A noun that never had children has no entry, so
     * lookups can return null.
     */
    protected final Map<Noun,Set<Noun>> children = new HashMap<>();
    /**
     * Records how a child sits relative to its parent, keyed by the child.
     */
    protected Map<Noun,Preposition> prepositionMap = new HashMap<>();
    /**
     * Records the matching relation as seen from the parent's side, also keyed by the child. It
     * may be missing even when prepositionMap has an entry.
     */
    protected Map<Noun,Preposition> reversePrepositionMap = new HashMap<>();
    /**
     * Maps each room to its exits by direction. Each link names the exit noun, the target room and
     * the direction by which that room is entered.
     */
    protected final Map<Noun, Map<SpacialRelationship, RoomExitLink>> exitMap = new HashMap<>();
    /**
     * Maps each noun to its entrance nouns, keyed by the relationship through which they are
     * entered. Path building reads this when it fills in segment entrances.
     */
    protected final Map<Noun, Map<SpacialRelationship, Noun>> entranceMap = new HashMap<>();

    /**
     * Get the PositionState from this frame.
     */
    public static PositionState get(Frame frame) {
        // Looks the state up by its class key in the frame's state map and casts it. A null frame
        // throws NullPointerException.
        return (PositionState) Objects.requireNonNull(frame).states.get(PositionState.class);
    }


    public static PositionStateBuilder builder() {
        return new PositionStateBuilder();
    }

    /**
     * The builder starts as a copy of copyMe, so edits made to it leave copyMe unchanged.
     */
    public static PositionStateBuilder builder(PositionState copyMe) {
        return new PositionStateBuilder(copyMe);
    }

    /**
     * Returns the parent of the given object, or null if it has no parent.
     */
    public Noun getParent(Noun obj) {
        return parents.get(obj);
    }

    public Set<Noun> getChildren(Noun obj) {
        // Returns the stored set itself rather than a copy. The result is null when obj never had
        // children and may be empty after every child was removed.
        return children.get(obj);
    }

    public Preposition getPreposition(Noun noun) {
        return prepositionMap.get(noun);
    }

    public Preposition getReversePreposition(Noun noun) {
        return reversePrepositionMap.get(noun);
    }

    public Preposition getPreposition(Noun noun, Noun ancestor) {
        // Climbs from noun until the next step up is ancestor, then returns the preposition of the
        // noun just below ancestor. Example: a cup on a table in a room. With the room as ancestor
        // this gives the table's preposition; with the table as ancestor it gives the cup's. If
        // the climb passes the root without meeting ancestor, it throws.
        Noun currNoun = noun;
        while (currNoun != null) {
            Noun parent = getParent(currNoun);
            if (parent == ancestor) {
                return getPreposition(currNoun);
            }
            currNoun = parent;
        }
        throw new IllegalArgumentException("getPreposition(Noun noun, Noun ancestor, Frame frame) with ancestor not an ancestor of noun.");
    }

    /**
     * Return all of the exits from the given room in this frame.
     */
    public Map<SpacialRelationship, PathSegment> getExits(Noun room) {
        // Builds a fresh map on each call by turning each stored RoomExitLink into a horizontal
        // PathSegment. A room without exits gives an empty map, not null.
        Map<SpacialRelationship, RoomExitLink> nounSegmentExitLinkMap = exitMap.get(room);
        if (nounSegmentExitLinkMap == null) {
            return new HashMap<>();
        }
        Map<SpacialRelationship, PathSegment> segments = new HashMap<>();
        nounSegmentExitLinkMap.forEach((direction,exitLink) -> {
            segments.put(direction, exitLinkToPathSegment(room, direction, exitLink));
        });
        return segments;
    }

    public PathSegment getExit(Noun room, SpacialRelationship direction) {
        // Returns null when the room has no exit in that direction; otherwise converts the one
        // link the same way getExits does.
        Map<SpacialRelationship, RoomExitLink> nounSegmentExitLinkMap = exitMap.get(room);
        if (nounSegmentExitLinkMap == null || !nounSegmentExitLinkMap.containsKey(direction)) {
            return null;
        }
        return exitLinkToPathSegment(room, direction, nounSegmentExitLinkMap.get(direction));
    }

    /**
     * Return the entrances of the given room, or null if it has none.
     */
    public Map<SpacialRelationship, Noun> getEntrances(Noun room) {
        return entranceMap.get(room);
    }

    public Noun getEntrance(Noun room, SpacialRelationship dir) {
        // Returns null when the room has no entrance map or has nothing stored under dir.
        Map<SpacialRelationship, Noun> map = entranceMap.get(room);
        if (map == null) {
            return null;
        }
        return map.get(dir);
    }

    @Override
    public State updateState(Simulation simulation) {
        // Requests are applied in the order the simulation returns them, so a later request sees
        // what earlier ones did to the same builder.
        List<PositionUpdateRequest> reqs = getRequests(simulation);
        // The builder copies the child sets and the inner exit and entrance maps, so applying
        // requests never alters this frame's state.
        PositionStateBuilder partialState = builder(this);
        for (PositionUpdateRequest req : reqs) {
            req.apply(partialState, simulation);
        }
        // Locks the builder and returns that same object as the new state.
        return partialState.build();
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(PositionState.class);
        builder.addLine("parent", getParent(noun));
        builder.addLine("preposition", getPreposition(noun));
        builder.addLine("children", getChildren(noun));
        builder.addLine("exits", getExits(noun));
        builder.addLine("entrances", getEntrances(noun));
        builder.addLine("scene graph", getDebugChildTree(noun, frame));
        return builder.toString();
    }

    public String getDebugChildTree(Noun noun, Frame frame) {
        StringBuilder builder = new StringBuilder();
        // Starts at depth 2, so the given noun gets four spaces of indent and each generation
        // below it gets two more.
        buildDebugChildTree(noun, 2, frame, builder);
        return builder.toString();
    }

    private void buildDebugChildTree(Noun noun, int depth, Frame frame, StringBuilder builder) {
        // Writes one line per noun: a line break, the indent, the noun's default perception, its
        // prepositions in parentheses when present, and its hash code. It then recurses into each
        // child.
        builder.append(Text.getLineSeparator());
        for (int i = 0; i < depth; i++) {
            builder.append("  ");
        }
        builder.append(noun.getDefaultPerception(frame));
        // Placements are read from the frame's PositionState, not from this object.
        PositionState positionState = PositionState.get(frame);
        Preposition preposition = positionState.getPreposition(noun);
        if (preposition != null) {
            builder.append(" (" + preposition);
            Preposition reversePreposition = positionState.getReversePreposition(noun);
            if (reversePreposition != null) {
                builder.append(", " + reversePreposition);
            }
            builder.append(")");
        }
        builder.append("  #" + noun.hashCode());
        Set<Noun> children = positionState.getChildren(noun);
        if (children == null) {
            return;
        }
        for (Noun child : children) {
            buildDebugChildTree(child, depth+1, frame, builder);
        }
    }

    /**
     * Walks up the tree from the given Noun until there is no parent.
     */
    public Noun getContainingRoom(Noun noun) {
        // The root of noun's tree counts as its room, so a noun without a parent is its own room.
        // The recursion goes one level per ancestor.
        Noun parent = getParent(noun);
        if (parent == null) {
            return noun;
        }
        return getContainingRoom(parent);
    }

    /**
     * Walk up the tree from the given Noun until the predicate is satisfied.
     */
    public Noun getParentSatisfying(Noun noun, BiPredicate<Noun,Preposition> predicate) {
        // The starting noun is tested with a null preposition. Each ancestor is then tested with
        // the preposition of the noun just below it. Example: for a cup on a table in a room the
        // tests are (cup, null), then (table, cup's preposition), then (room, table's
        // preposition). The result is null when none of them passes.
        if (noun == null) {
            return null;
        }
        if (predicate.test(noun, null)) {
            return noun;
        }
        return getParentSatisfying(getParent(noun), getPreposition(noun), predicate);
    }

    public Set<Noun> getDesendentsOf(Noun noun) {
        // Gathers every noun below noun at any depth, not counting noun itself. The set is empty
        // when noun has no children.
        Set<Noun> descendents = new HashSet<>();
        accumulateDescendentsOf(noun, descendents);
        return descendents;
    }

    /**
     * Returns a list of PathSegments that takes you from the exterior to the given noun.
     * If the noun is in the exterior, then the path will be empty.
     */
    public List<PathSegment> getPathFromExterior(Noun noun) {
        // Climbs from noun to the root and adds one IN segment per level, running from the parent
        // down to the child. Each segment takes the child's preposition as its exit direction and
        // the child's reverse preposition as its entrance direction.
        List<PathSegment> path = new ArrayList<>();
        // Holds the preposition of the noun just climbed from and is used to look up the entrance
        // on the current noun. It is null on the first step.
        SpacialRelationship prevDir = null;
        while (true) {
            SpacialRelationship nextDir = SpacialRelationship.ofOrNull(getPreposition(noun));
            Noun parent = getParent(noun);
            if (parent == null) {
                break;
            }
            Noun exit = null;
            SpacialRelationship exitDir = nextDir;
            SpacialRelationship entranceDir = SpacialRelationship.ofOrNull(getReversePreposition(noun));
            // The entrance comes from the end noun's entrance map under prevDir. The exit noun is
            // always null in these segments.
            path.add(new PathSegment(parent, exitDir, exit, getEntrance(noun, prevDir), entranceDir, noun, PathSegment.Pointing.IN));
            prevDir = nextDir;
            noun = parent;
        }
        // Segments were gathered leaf first, so reversing puts the segment that leaves the room at
        // the front.
        Collections.reverse(path);
        return path;
    }

    public List<PathSegment> getPathToExterior(Noun noun) {
        // Climbs from noun to the root and adds one OUT segment per level, from child to parent.
        // The list therefore runs upward and ends at the room, and it is empty when noun has no
        // parent.
        List<PathSegment> path = new ArrayList<>();
        while (true) {
            Noun parent = getParent(noun);
            if (parent == null) {
                break;
            }
            SpacialRelationship sr = SpacialRelationship.ofOrNull(getPreposition(noun));
            // The entrance is looked up on the parent under the child's preposition. The exit
            // direction is the child's reverse preposition.
            Noun entrance = getEntrance(parent, sr);
            SpacialRelationship exitDir = SpacialRelationship.ofOrNull(getReversePreposition(noun));
            Noun exit = null;
            path.add(new PathSegment(noun, exitDir, exit, entrance,  sr, parent, PathSegment.Pointing.OUT));
            noun = parent;
        }
        return path;
    }

    public List<PathSegment> getPathBetween(Noun startNoun, Noun endNoun) {
        // Joins the climb out of startNoun to the descent into endNoun at the lowest noun they
        // share. Example: with a cup and a book both on a table in a room, outPath is [cup→table,
        // table→room] and inPath is [room→table, table→book]. The join is the table, and the
        // result is [cup→table, table→book]. The same noun, or nouns in different rooms, give an
        // empty list.
        if (startNoun == endNoun) {
            return new ArrayList<>();
        }
        Noun room = getContainingRoom(startNoun);
        if (getContainingRoom(endNoun) != room) {
            return new ArrayList<>();
        }

        List<PathSegment> outPath = getPathToExterior(startNoun);
        List<PathSegment> inPath  = getPathFromExterior(endNoun);
        // If startNoun is the room, the descent alone is the path; if endNoun is the room, the
        // climb alone is.
        if (outPath.isEmpty()) {
            return inPath;
        }
        if (inPath.isEmpty()) {
            return outPath;
        }
        // Walks the top end of outPath and the front of inPath together while both segments meet
        // at the same upper noun. When they also share the lower noun, the join moves down to it;
        // otherwise it stays at the upper noun. The walk stops at the first split or when either
        // list runs out.
        int outIdx = outPath.size()-1;
        int inIdx = 0;
        Noun joinNoun = null;
        while (outPath.get(outIdx).endNoun == inPath.get(inIdx).startNoun) {
            if (outPath.get(outIdx).startNoun == inPath.get(inIdx).endNoun) {
                joinNoun = outPath.get(outIdx).startNoun;
            } else {
                joinNoun = outPath.get(outIdx).endNoun;
            }
            outIdx -= 1;
            inIdx += 1;
            if (outIdx < 0 || inIdx >= inPath.size()) {
                break;
            }
        }
        // joinNoun stays null only when the first pair of segments does not meet at the same noun.
        if (joinNoun == null) {
            throw new IllegalStateException("Two objects in the same room MUST have a common intersection above them.  Implementation error.");
        }
        // Keeps climb segments up to and including the one that reaches joinNoun, and stops before
        // any segment that starts at joinNoun.
        List<PathSegment> path = new ArrayList<>();
        for (PathSegment segment : outPath) {
            if (segment.startNoun == joinNoun) {
                break;
            } else {
                path.add(segment);
            }
            if (segment.endNoun == joinNoun) {
                break;
            }
        }
        // Applies the same trim to the descent, walked from its bottom, so the kept segments come
        // out reversed. The loop below reverses them again when appending.
        List<PathSegment> reverseInPath = new ArrayList<>();
        for (int i = inPath.size()-1; i >= 0; i--) {
            PathSegment segment = inPath.get(i);
            if (segment.endNoun == joinNoun) {
                break;
            } else {
                reverseInPath.add(segment);
            }
            if (segment.startNoun == joinNoun) {
                break;
            }
        }
        // Must run before the append, while the last kept segment of each side is still at the end
        // of its own list.
        clipTurnaroundEntranceAndExit(path, reverseInPath);
        for (int i = reverseInPath.size()-1; i >= 0; i--) {
            path.add(reverseInPath.get(i));
        }
        return path;
    }

    private static void clipTurnaroundEntranceAndExit(List<PathSegment> path, List<PathSegment> reversePath) {
        // Acts when the climb reaches the join noun and the descent leaves it on the same side,
        // meaning the last climb segment's entrance direction equals the first descent segment's
        // exit direction. In that case new segments replace them in both lists, with the climb's
        // entrance and the descent's exit set to null.
        if (path.isEmpty() || reversePath.isEmpty()) {
            return;
        }
        PathSegment entrySegment = path.get(path.size()-1);
        PathSegment exitSegment  = reversePath.get(reversePath.size()-1);
        if (!entrySegment.entranceDirection.equals(exitSegment.exitDirection)) {
            return; // The paths do not go back-to-back below join noun
        }
        PathSegment newEntrySegment = new PathSegment(entrySegment.startNoun,
                                                      entrySegment.exitDirection,
                                                      entrySegment.exit,
                                                      null,
                                                      entrySegment.entranceDirection,
                                                      entrySegment.endNoun,
                                                      entrySegment.pointing);
        PathSegment newExitSegment = new PathSegment(exitSegment.startNoun,
                                                     exitSegment.exitDirection,
                                                     null,
                                                     exitSegment.entrance,
                                                     exitSegment.entranceDirection,
                                                     exitSegment.endNoun,
                                                     exitSegment.pointing);
        path.set(path.size()-1, newEntrySegment);
        reversePath.set(reversePath.size()-1, newExitSegment);
    }

    /**
     * Creates a path for going from startNoun to endNoun when they are in different rooms,
     * leaving the start room through the exit in the given direction.
     */
    public List<PathSegment> getPathBetweenNounsInDifferentRooms(Noun startNoun, SpacialRelationship direction, Noun endNoun) {
        // The result is the climb out of startNoun to its room, then the one horizontal exit
        // segment in direction, then the descent from the target room to endNoun.
        List<PathSegment> outPath = getPathToExterior(startNoun);
        Noun roomContainingStartNoun = getContainingRoom(startNoun);
        Noun roomContainingEndNoun = getContainingRoom(endNoun);
        PathSegment exitSegment = getExit(roomContainingStartNoun, direction);
        List<PathSegment> inPath = getPathFromExterior(endNoun);
        // Rejects an exit whose target is not the room that holds endNoun.
        if (exitSegment.endNoun != roomContainingEndNoun) {
            throw new IllegalArgumentException("getPathBetweenNounsInDifferentRooms() for disconnected nouns.");
        }
        List<PathSegment> path = new ArrayList<>();
        path.addAll(outPath);
        path.add(exitSegment);
        path.addAll(inPath);
        return path;
    }


    private Noun getParentSatisfying(Noun noun, Preposition prevPreposition, BiPredicate<Noun,Preposition> predicate) {
        // Tests noun with the preposition of the noun visited just before it, then climbs one
        // level and passes noun's own preposition along.
        if (noun == null) {
            return null;
        }
        if (predicate.test(noun, prevPreposition)) {
            return noun;
        }
        return getParentSatisfying(getParent(noun), getPreposition(noun), predicate);
    }

    private void accumulateDescendentsOf(Noun noun, Set<Noun> descendents) {
        // Depth-first walk. The shared set absorbs any noun reached twice.
        Set<Noun> childrenOfNoun = children.get(noun);
        if (childrenOfNoun == null) {
            return;
        }
        for (Noun child : childrenOfNoun) {
            descendents.add(child);
            accumulateDescendentsOf(child, descendents);
        }
    }

    private List<PositionUpdateRequest> getRequests(Simulation simulation) {
        // Returns an empty list when nothing was requested for PositionState. Each queued request
        // is cast, so a request of another type fails with ClassCastException.
        List<StateChangeRequest> requests = simulation.getStateChangeRequests(PositionState.class);
        if (requests == null) {
            return new ArrayList<>();
        }
        ArrayList<PositionUpdateRequest> positionUpdateRequests = new ArrayList<>();
        for (StateChangeRequest req : requests) {
            positionUpdateRequests.add((PositionUpdateRequest) req);
        }
        return positionUpdateRequests;
    }

    private PathSegment exitLinkToPathSegment(Noun room, SpacialRelationship direction, RoomExitLink exitLink) {
        // The entrance is looked up in the target room's entrance map under the link's entrance
        // direction, and stays null when none is recorded there.
        Noun entrance = null;
        Map<SpacialRelationship, Noun> directionEntranceMap = entranceMap.get(exitLink.targetRoom);
        if (directionEntranceMap != null) {
            entrance = directionEntranceMap.get(exitLink.entranceDirection);
        }
        return new PathSegment(room, direction, exitLink.exit, entrance, exitLink.entranceDirection, exitLink.targetRoom, PathSegment.Pointing.HORIZONTALLY);
    }


    ////////////////////////////////////////////////////////////////////////////////
    //
    // Each method requests a change through Simulation.requestStateChange()
    //
    ////////////////////////////////////////////////////////////////////////////////

    public static void requestRemove(Noun noun, Simulation simulation) {
        // Only queues the request; the noun is removed when updateState applies it while building
        // the next state. Every request method below works the same way.
        simulation.requestStateChange(PositionState.class, new PositionRemoveObjectsRequest(noun));
    }

    /**
     * Requests a movement that will "put" noun in the indicated place with descriptions like
     * "puts noun on top of spot" and "noun is on top of spot".  This is like a deterministic
     * action (no NPC/player choice involved).
     */
    public static void requestPut(Noun noun, Preposition preposition, Preposition reversePreposition, Noun spot, Simulation simulation) {
        simulation.requestStateChange(PositionState.class, new PutRequest(noun, preposition, reversePreposition, spot));
    }

    public static void requestPlayerPut(Player player, Noun noun, Preposition preposition, Noun spot, Simulation simulation) {
        simulation.requestStateChange(PositionState.class, new PlayerPutsNounRequest(player, noun, preposition, spot));
    }

    public static void requestPlayerDrop(Player player, Noun noun, Preposition preposition, Noun spot, Simulation simulation) {
        // Queues the same request type as requestPlayerPut, with the word "drop" passed as the
        // first argument.
        simulation.requestStateChange(PositionState.class, new PlayerPutsNounRequest("drop", player, noun, preposition, spot));
    }

    public static void requestPutExit(Noun noun, SpacialRelationship direction, RoomExitLink exitLink, Simulation simulation) {
        simulation.requestStateChange(PositionState.class, new PutExitRequest(noun, direction, exitLink));
    }

    public static void requestPutEntrance(Noun noun, SpacialRelationship spacialRelationship, Noun entranceNoun, Simulation simulation) {
        simulation.requestStateChange(PositionState.class, new PutEntranceRequest(noun, spacialRelationship, entranceNoun));
    }

    /**
     * Requests that goer move to spot.
     */
    public static void requestGo(Noun goer, Preposition preposition, Preposition reversePreposition, Simulation simulation, Noun spot) {
        simulation.requestStateChange(PositionState.class, new GoPrepositionUpdateRequest(goer, preposition, reversePreposition, simulation, spot));
    }

}
