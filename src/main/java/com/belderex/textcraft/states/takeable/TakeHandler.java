package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.objects.GroupedCollectionNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.encumbrance.EncumbranceState;
import com.belderex.textcraft.states.inventory.InventoryAddItemsRequest;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.structure.StructureAlgorithms;
import com.belderex.timecraft.world.constants.Encumbrances;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Defines the workflow for the player interacting with an object
 * using the "Take" verb. This handler actually doesn't deal with the
 * act of taking the object. Instead it checks if certain pre-requisites
 * are fulfilled (can the player carry the item, etc.) and then
 * converts the input object into zero or more other objects.
 * 
 * This class allows simple use cases to be simple, e.g. if a handler
 * just needs to convert the input object into one object that will be
 * picked up by the player.
 * 
 * This class allows complex use cases to be handled using normal
 * object-oriented techniques -- for example, consider taking a cell
 * phone, which may yield a phone plus a battery:
 * 
 * <ul>
 * <li> Override {@link #isProducible} to examine the item being taken
 * and check if it has at least one nonintegral child in its
 * structure.
 * <li> Override {@link #onDoProduceHandleChildren} to do nothing --
 * this makes the nonintegral child move to the taken object
 * automatically.
 * <li> Override {@link #willProduce} so that the nonintegral child and
 * the original object are output by the process.
 * </ul>
 *
 * @see DefaultTakeHandler
 */
public interface TakeHandler extends Serializable {

	default boolean isProducible(
			Player player,
			Noun nounToTake,
			Noun tool,
			Frame frame) {
		// Refuses the take when the player is among the object's descendants, so a player cannot
		// take something that holds them.
		return PositionState.get(frame).getDesendentsOf(nounToTake).contains(player)?false:true;
	}
	
	default void onNotProducible(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		PlayerNotificationEvent.post(player, simulation, "You cannot take " + 
				NounPhraseWithArticle.the(player.getPerceptionOf(
						nounToTake, simulation.getCurrentFrame())) + ".");
	}

	default Noun willProduceOne(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		return nounToTake;
	}
	
	/**
	 * This method should be overridden in the case where not all of
	 * the original object is taken.
	 */
	default void onDoProduceHandleChildren(
			Player player,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState,
			Noun nounToTake) {
		// Moves the nonintegral children to where the object itself is, so they are left behind
		// rather than carried along.
		Frame frame = simulation.getCurrentFrame();
		Set<Noun> nonintegralChildren = StructureAlgorithms.getNonintegralChildren(nounToTake, frame);
		partialState.putNounsWhereThingIs(
				nonintegralChildren,
				nounToTake,
				frame);
	}
	
	/**
	 * Default behavior is to replace the object taken with the exact
	 * same object.
	 */
	default List<Noun> willProduce(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		// Always a one-element list holding whatever willProduceOne returns.
		ArrayList<Noun> nounsToTake = new ArrayList<>();
		nounsToTake.add(willProduceOne(
				player, 
				nounToTake,
				tool, 
				simulation,
				partialState));
		return nounsToTake;
	}
	
	/**
	 * By default the produced objects are disconnected from where
	 * they currently are.
	 */
	default void doProduce(
			Player player,
			Noun originalNounToTake,
			List<Noun> producedNouns,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		// Children are relocated before the products are disconnected, using the original object's
		// position in the current frame.
		onDoProduceHandleChildren(
				player, 
				tool, 
				simulation, 
				partialState, 
				originalNounToTake);
		// Detaches each product from its current place; consume then posts each one into the
		// inventory.
		producedNouns.forEach(nounToTake -> {
			partialState.disconnect(nounToTake);
		});
	}
	
	default boolean isConsumableOrHandleNot(
			Player player,
			List<Noun> nounsToTake,
			Noun tool,
			Simulation simulation) {
		Frame frame = simulation.getCurrentFrame();
		double encumbrance = InventoryState.getEncumbrance(player, frame);
		// Sums over all products, since one take may yield several items, e.g. a phone weighing 2
		// and a battery weighing 1 count as 3.
		double totalEncumbranceOfItems = nounsToTake.stream()
				.mapToDouble(item -> EncumbranceState.get(item, frame))
				.sum();
		GroupedCollectionNoun nounsAsOne = new GroupedCollectionNoun(nounsToTake);
		// Checked alone first so the message tells "too heavy for anyone" apart from "inventory
		// too full". A total exactly equal to MAX passes both checks.
		if (totalEncumbranceOfItems > Encumbrances.MAX) {
			PlayerNotificationEvent.post(player, simulation, 
					"You are not physically capable of taking " + 
					NounPhraseWithArticle.a(nounsAsOne.getDefaultPerception(frame)) +  
					".");
			return false;
		}
		if (encumbrance + totalEncumbranceOfItems > Encumbrances.MAX) {
			PlayerNotificationEvent.post(player, simulation, 
					"You are carrying too much to take " +
					NounPhraseWithArticle.a(nounsAsOne.getDefaultPerception(frame)) +
					".");
			return false;
		}
		return true;
	}
	
	default void consume(
			Player player,
			List<Noun> nounsToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		// One inventory request per produced noun; an empty list adds nothing.
		nounsToTake.forEach(nounToTake -> {
			InventoryAddItemsRequest.post(player, nounToTake, simulation);
		});
	}
	
	/**
	 * Order is check, compute products, check weight, disconnect, add to inventory. Every refusal
	 * returns before any position change, so a refused take moves nothing.
	 */
	default void handleTake(
			Player player,
			Noun nounToTake,
			Noun tool,
			Simulation simulation,
			PositionStateBuilder partialState) {
		Frame frame = simulation.getCurrentFrame();
		if (!isProducible(player, nounToTake, tool, frame)) {
			onNotProducible(
					player,
					nounToTake,
					tool,
					simulation,
					partialState);
			// Do not consume nor attempt to produce.
			return;
		}
		// The products are weighed, not the original, so a handler that yields only contents is
		// charged only for them.
		List<Noun> nounsProduced = willProduce(
				player,
				nounToTake,
				tool,
				simulation,
				partialState);
		if (!isConsumableOrHandleNot(player, nounsProduced, tool, simulation)) {
			return;
		}
		doProduce(
				player,
				nounToTake,
				nounsProduced,
				tool,
				simulation,
				partialState);
		consume(
				player, 
				nounsProduced, 
				tool, 
				simulation,
				partialState);
	}
	
}
