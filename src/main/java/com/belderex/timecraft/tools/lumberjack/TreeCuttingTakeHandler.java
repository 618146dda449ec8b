/*
 * Decides whether a tree can be felled, and if it can, yields a fixed list of produce. A take is
 * allowed only when the brightness at the tree is above 0.2, the player is not among the tree's
 * nonintegral descendants, no nonintegral child is a lean-to, and the tool has the tree-cutting
 * capability. onNotProducible repeats these checks against the pending builder state and posts one
 * message for each failing reason. willProduce returns a copy of the produce, and doProduce
 * reports the felling and disconnects the tree in the builder.
 */
package com.belderex.timecraft.tools.lumberjack;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.ToolState;
import com.belderex.textcraft.states.light.LightState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.DefaultTakeHandler;
import com.belderex.timecraft.capabilities.ToolCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TreeCuttingTakeHandler extends DefaultTakeHandler {
    /**
     * Produce handed out by every felling of this tree.
     */
    private final List<Noun> produce;

    public TreeCuttingTakeHandler(Noun produce) {
	this.produce = new ArrayList<>();
	this.produce.add(produce);
    }

    public TreeCuttingTakeHandler(List<Noun> produce) {
	// Keeps the caller's list itself, so later changes to that list change what is produced.
	this.produce = produce;
    }

    @Override
    public boolean isProducible(Player player, Noun nounToTake, Noun tool, Frame frame) {
	PositionState positions = PositionState.get(frame);
	if (LightState.getBrightnessAt(nounToTake, frame) <= 0.2) {
	    return false;
	} else if (!isPlayerInTree(player, nounToTake, frame, positions)
		&& getDisallowedNonPlayerContentsOfTree(player, nounToTake, frame, positions).isEmpty()
		&& ToolState.toolSatisfiesCapability(tool, ToolCapabilities.TREE_CUTTING, frame)) {
	    return true;
	} else {
	    return false;
	}
    }

    @Override
    public void onNotProducible(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
	Frame frame = simulation.getCurrentFrame();
	NounPhrase nounPerception = nounToTake.getDefaultPerception(frame);
	if (LightState.getBrightnessAt(nounToTake, frame) <= 0.2) {
	    PlayerNotificationEvent.post(player, simulation, "It is too dark to cut down " + NounPhraseWithArticle.a(nounPerception) + ".");
	} else {
	    // These checks do not exclude each other, so one failed take can post several messages,
	    // for example both the in-tree message and the missing-tool message.
	    if (isPlayerInTree(player, nounToTake, frame, partialState)) {
		Preposition preposition = partialState.getPreposition(player, nounToTake);
		// The player can be a deeper descendant with no direct relation to the tree. In that case
		// there is no preposition, and the message tells them to get out.
		if (preposition == null)
		    PlayerNotificationEvent.post(player, simulation, "You have to get out of " + NounPhraseWithArticle.the(nounPerception) + " first.");
		else
		    PlayerNotificationEvent.post(player, simulation, "You cannot take " + NounPhraseWithArticle.the(nounPerception) + " while you are " + preposition + " it.");
	    }
	    Set<Noun> contents = getDisallowedNonPlayerContentsOfTree(player, nounToTake, frame, partialState);
	    PositionState positionState = PositionState.get(frame);
	    for (Noun content : contents) {
		NounPhrase contentPerception = content.getDefaultPerception(frame);
		// The preposition is read from the frame, not the builder. A lean-to placed only in
		// pending state therefore gets the "must remove" wording.
		Preposition preposition = positionState.getPreposition(content, nounToTake);
		if (preposition != null)
		    PlayerNotificationEvent.post(player, simulation, "You cannot take " + NounPhraseWithArticle.the(nounPerception) + " while it still has " + NounPhraseWithArticle.a(contentPerception) + " " + preposition + " it.");
		else
		    PlayerNotificationEvent.post(player, simulation, "You must remove " + NounPhraseWithArticle.the(contentPerception) + " first.");
	    }
	    if (!ToolState.toolSatisfiesCapability(tool, ToolCapabilities.TREE_CUTTING, frame)) {
		PlayerNotificationEvent.post(player, simulation, "You cannot take " + NounPhraseWithArticle.the(nounPerception) + " without a suitable cutting tool.");
	    }
	}
    }

    @Override
    public List<Noun> willProduce(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
	// Returns a copy, so callers can change the list without touching the stored produce.
	return new ArrayList<>(produce);
    }

    @Override
    public void doProduce(Player player, Noun originalNounToTake, List<Noun> producedNouns, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
	Frame frame = simulation.getCurrentFrame();
	NounPhrase nounPerception = originalNounToTake.getDefaultPerception(frame);
	NounPhrase toolPerception = tool.getDefaultPerception(frame);
	PlayerNotificationEvent.post(player, simulation, "You fell " + NounPhraseWithArticle.the(nounPerception)  + " with " + NounPhraseWithArticle.a(toolPerception) + ".");
	// Only the original tree is disconnected, and only in the builder. The tool is left as it was.
	partialState.disconnect(originalNounToTake);
    }

    private boolean isPlayerInTree(Player player, Noun nounToTake, Frame frame, PositionState partialState) {
	// Returns true if the player is among the tree's nonintegral descendents
	List<Noun> nonintegralDescendents = StructureState.getNonintegralDescendents(nounToTake, frame, partialState);
	// Descendants cover nested positions too, such as a player standing on something that rests in
	// the tree.
	return nonintegralDescendents.contains(player);
    }

    private Set<Noun> getDisallowedNonPlayerContentsOfTree(Player player, Noun nounToTake, Frame frame, PositionState partialState) {
	// Only lean-tos among the tree's contents block cutting it down.
	Set<Noun> nonintegralChildren = StructureState.getNonintegralChildren(nounToTake, frame, partialState);
	// A case-sensitive substring match on the description: "small lean-to" blocks cutting, but
	// "Lean-to" does not.
	Set<Noun> disallowedNouns = nonintegralChildren.stream()
		.filter(noun -> noun.getContextFreeDescription().toString().contains("lean-to"))
		.collect(Collectors.toSet());
	return disallowedNouns;
    }
}
