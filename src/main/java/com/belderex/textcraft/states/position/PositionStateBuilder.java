/*
 * Copies a PositionState into new collections and provides the mutators that PositionUpdateRequest
 * objects call while the next state is built. put and disconnect keep the parents and children
 * maps in step, so a moved noun leaves its old parent's child set. build locks this same object
 * with setImmutable and returns it, so the builder itself becomes the next state.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Mutable sub-type of PositionState used to construct an immutable copy of PositionState.
 */
public class PositionStateBuilder extends PositionState {

    public PositionStateBuilder() {
    }

    public PositionStateBuilder(PositionState oldState) {
        // Child sets and the inner exit and entrance maps are copied into new collections, so
        // edits made here never reach oldState. The nouns, prepositions and links themselves are
        // shared.
        parents.putAll(oldState.parents);
        oldState.children.forEach((noun, childSet) -> {
            children.put(noun, new HashSet<>(childSet));
        });
        prepositionMap.putAll(oldState.prepositionMap);
        reversePrepositionMap.putAll(oldState.reversePrepositionMap);
        oldState.exitMap.forEach((noun, directionToExitMap) -> {
            getOrCreateExitsFor(noun).putAll(directionToExitMap);
        });
        oldState.entranceMap.forEach((noun, directionToEntranceMap) -> {
            getOrCreateEntrancesFor(noun).putAll(directionToEntranceMap);
        });
    }

    public PositionStateBuilder put(Noun child, Preposition preposition, Preposition reversePreposition, Noun parent) {
        // Detaches child from its old parent first, so it drops out of that parent's child set. A
        // null preposition or reverse preposition keeps whatever entry child already had.
        requireMutable();
        disconnect(child);
        parents.put(child, parent);
        getOrCreateChildren(parent).add(child);
        if (preposition != null) {
            prepositionMap.put(child, preposition);
        }
        if (reversePreposition != null) {
            reversePrepositionMap.put(child, reversePreposition);
        }
        return this;
    }

    public void disconnect(Noun object) {
        // Removes only the parent link and the child-set entry. The object's prepositions and its
        // own children stay in place.
        Noun parent = getParent(object);
        if (parent != null) {
            parents.remove(object);
            getChildren(parent).remove(object);
        }
    }

    public void setPreposition(Noun noun, Preposition preposition) {
        requireMutable();
        prepositionMap.put(noun, preposition);
    }

    public void putExit(Noun room, SpacialRelationship direction, RoomExitLink exitLink) {
        requireMutable();
        getOrCreateExitsFor(room).put(direction, exitLink);
    }

    public void putEntrance(Noun spot, SpacialRelationship spacialRelationship, Noun entrance) {
        requireMutable();
        getOrCreateEntrancesFor(spot).put(spacialRelationship, entrance);
    }


    /**
     * Convenience method used to put several nouns in the same place as the thing.
     */
    public void putNounsWhereThingIs(Set<Noun> nouns, Noun thing, Frame frame) {
        // Reads thing's placement from the frame's PositionState, not from this builder.
        PositionState positionState = PositionState.get(frame);
        Noun parentSpot = positionState.getParent(thing);
        Preposition preposition = positionState.getPreposition(thing);
        Preposition reversePreposition = positionState.getReversePreposition(thing);
        // Every noun is detached first. If thing has no parent, they stay detached; otherwise each
        // one is put beside thing with thing's prepositions.
        nouns.forEach(child -> disconnect(child));
        if (parentSpot != null) {
            nouns.forEach(child -> put(child, preposition, reversePreposition, parentSpot));
        }
    }

    /**
     * Return the now-immutable new PositionState.
     */
    public PositionState build() {
        // Locks and returns this same object rather than a copy.
        setImmutable();
        return this;
    }

    private Set<Noun> getOrCreateChildren(Noun parent) {
        // Creates and stores an empty set the first time a parent gains a child.
        Set<Noun> childrenOfParent = getChildren(parent);
        if (childrenOfParent == null) {
            childrenOfParent = new HashSet<>();
            children.put(parent, childrenOfParent);
        }
        return childrenOfParent;
    }

    private Map<SpacialRelationship, RoomExitLink> getOrCreateExitsFor(Noun noun) {
        requireMutable();
        Map<SpacialRelationship, RoomExitLink> map = exitMap.get(noun);
        if (map == null) {
            map = new HashMap<>();
            exitMap.put(noun, map);
        }
        return map;
    }

    private Map<SpacialRelationship, Noun> getOrCreateEntrancesFor(Noun noun) {
        requireMutable();
        Map<SpacialRelationship, Noun> map = entranceMap.get(noun);
        if (map == null) {
            map = new HashMap<>();
            entranceMap.put(noun, map);
        }
        return map;
    }

}
