/*
 * Lets a tool take a liquid only when the tool has the liquid-container capability and holds no
 * nonintegral child yet. isProducible tests the capability first and then emptiness;
 * onNotProducible repeats the capability test to pick between a "full" message and a "need a
 * container" message. consume puts every taken noun inside the tool. Emptiness and the "full of"
 * wording both come from getContainerContentRepresentative, which yields the first nonintegral
 * child of the tool, or null.
 */
package com.belderex.timecraft.tools.liquidcontainer;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.ToolState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.timecraft.capabilities.ToolCapabilities;

import java.util.List;
import java.util.Set;

/**
 * Handler that allows a liquid container tool to take a liquid source
 * produce.
 */
public class LiquidTakeHandler implements TakeHandler {

    @Override
    public boolean isProducible(Player player, Noun nounToTake, Noun tool, Frame frame) {
	if (!ToolState.toolSatisfiesCapability(tool, ToolCapabilities.LIQUID_CONTAINER, frame)) {
	    return false;
	} 
	return isContainerEmpty(player, nounToTake, tool, frame);
    }

    @Override
    public void onNotProducible(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
	Frame frame = simulation.getCurrentFrame();
	// The null check comes first so that a take without any tool goes straight to the "without a
	// container" message.
	if (tool != null && ToolState.toolSatisfiesCapability(tool, ToolCapabilities.LIQUID_CONTAINER, frame)) {
	    // When reached after isProducible failed with a capable tool, only a non-null content can
	    // have caused the failure, so the message can name it.
	    Noun content = getContainerContentRepresentative(player, nounToTake, tool, frame);
	    PlayerNotificationEvent.post(player, simulation, "Your " + tool.getContextFreeDescription() + " is already full of " + content.getDefaultPerception(frame) + ".");
	} else {
	    PlayerNotificationEvent.post(player, simulation, "You cannot take " + NounPhraseWithArticle.the(nounToTake.getDefaultPerception(simulation.getCurrentFrame())) + " " + "without a container.");
	}
    }

    @Override
    public void consume(Player player, List<Noun> nounsToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
	Frame frame = simulation.getCurrentFrame();
	for (Noun nounToTake : nounsToTake) {
	    // Emptiness is not rechecked here: each listed noun goes into the same tool.
	    PositionState.requestPut(nounToTake, Prepositions.in, null, tool, simulation);
	    PlayerNotificationEvent.post(player, simulation, "You take " + NounPhraseWithArticle.the(nounToTake.getDefaultPerception(frame)) + " with " + NounPhraseWithArticle.the(tool.getDefaultPerception(frame)));
	}
    }

    private boolean isContainerEmpty(Player player, Noun nounToTake, Noun tool, Frame frame) {
	return null == getContainerContentRepresentative(player, nounToTake, tool, frame);
    }

    private Noun getContainerContentRepresentative(Player player, Noun nounToTake, Noun tool, Frame frame) {
	Set<Noun> children = PositionState.get(frame).getChildren(tool);
	// A tool with no children entry counts as empty.
	if (children == null)
	    return null;
	for (Noun noun : children) {
	    // Integral children are parts of the tool itself, so they never make it count as full.
	    if (!StructureState.get(frame).isIntegral(noun))
		return noun;
	}
	return null;
    }
}
