/*
 * Builds the text a player sees on checking their inventory. It reads the frame's InventoryState
 * for the carried items, the wielded item and the worn items. Worn and wielded items are taken out
 * of the general list, so each item is described only once. It then builds up to four parts in a
 * fixed order: an encumbrance bar, the remaining items, the worn items, then the wielded item.
 */
package com.belderex.textcraft.events.inventory;

import com.belderex.textcraft.nlg.GroupedCollectionNounPhrase;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Person;
import com.belderex.textcraft.nlg.Pronouns;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.VerbPhrase;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.textcraft.text.BarNumberRenderer;
import com.belderex.textcraft.text.Text;
import com.belderex.timecraft.world.constants.Encumbrances;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PlayerExaminesInventoryEvent implements Event {

	/**
	 * Fixed to second person singular so the verb agrees with Pronouns.You in the item sentence
	 * below.
	 */
	private static final VerbPhrase have = Nlg.pureVerb("have", "have", "has", "have").as(Person.SecondPerson, com.belderex.textcraft.nlg.Number.Singular); 
	private final Noun player;
	
	public PlayerExaminesInventoryEvent(Noun player) {
		this.player = player;
	}

	@Override
	public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
		InventoryState inventoryState = InventoryState.get(frame);
		Inventory inventory = inventoryState.get(player);
		Noun wieldedItemOrNull = inventoryState.getWieldedItem(player);
		Map<WearableCategory, Noun> wornItemsMap = InventoryState.getWornItemsMap(player, frame);

		// A missing worn-items map counts as wearing nothing, which keeps the later isEmpty check
		// simple.
		Collection<Noun> wornItems = wornItemsMap != null ? wornItemsMap.values() : new ArrayList<>();
		// This check runs before worn and wielded items are removed. An inventory holding only a
		// wielded sword gets past it, then has no remaining items, so the output is just the
		// encumbrance line and the wield sentence.
		if (inventory == null || inventory.getItems().size() == 0) {
			return Nlg.literalSentences("You have nothing.");
		}
		List<Noun> items = inventory.getItems();
		if (wieldedItemOrNull != null) {
			items.remove(wieldedItemOrNull);
		}
		// removeAll drops every copy of each worn item, while remove above drops only the first
		// match for the wielded one.
		if (wornItems != null) {
			items.removeAll(wornItems);
		}
		List<NounPhrase> nounPhrases = items.stream().map(item -> item.getDefaultPerception(frame)).collect(Collectors.toList());
		MultipleSentences.Builder builder = MultipleSentences.builder();

		// Encumbrance status
		String encumbranceBar = new BarNumberRenderer().render(
				InventoryState.getEncumbrance(player, frame) / Encumbrances.MAX, 
				1.0);
		// The line separator ends the bar, so the item sentences that follow start on their own
		// line.
		builder.add(Nlg.literalSentences("Encumbrance - " + encumbranceBar + Text.getLineSeparator()));
				
		// Normal Items
		if (!items.isEmpty()) {
			// Skipped when every item is worn or wielded, so no "You have" sentence is made for an
			// empty group.
			Sentences allItemsDescription = Nlg.simpleSentence(Pronouns.You, have, GroupedCollectionNounPhrase.create(nounPhrases));
			builder.add(allItemsDescription);
		}		
		
		// Worn items
		if (wornItems != null && !wornItems.isEmpty()) {
			List<NounPhrase> wornItemDescriptions = wornItems.stream().map(item -> item.getDefaultPerception(frame)).collect(Collectors.toList());
			// The worn items are grouped into one phrase and given an article, making a single
			// sentence however many categories are filled.
			builder.add(Nlg.literalClauseSentence(
					"you are wearing " + 
					NounPhraseWithArticle.a(GroupedCollectionNounPhrase.create(wornItemDescriptions))));
		}

		// Wielded item
		if (wieldedItemOrNull != null) {
			builder.add(Nlg.literalClauseSentence("you wield " + NounPhraseWithArticle.a(wieldedItemOrNull.getDefaultPerception(frame))));
		}
		
		return builder.build();
	}

}
