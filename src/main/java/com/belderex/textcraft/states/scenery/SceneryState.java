/*
 * Keeps, for each noun, the Scenery that governs how it appears, and turns all scenery a perceiver
 * can sense in one direction into sentences. getSceneryDescription filters entries through the
 * perceiver and groups them by a distance phrase computed from each Scenery's perceived distance.
 * It then orders the groups farthest first and joins each group's clauses with "and" under its
 * phrase. Entries are set by queuing requests with requestPut, and updateState builds and freezes
 * the next state.
 */
package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.AdverbialClause;
import com.belderex.textcraft.nlg.Conjunctions;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentClausesWithConjunction;
import com.belderex.textcraft.nlg.IndependentWithAdverbialClause;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.PureAdverbialClause;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SingleClauseSentence;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.ValueState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SceneryState extends ValueState<Scenery> {

	/**
	 * Distance phrases run from nearest to farthest, and getDistanceRankFromDescription ranks them
	 * 1 to 5 in this order.
	 */
	private static final String JUST_AHEAD_MESSAGE = "just ahead";
	private static final String AHEAD_MESSAGE = "ahead";
	private static final String FAR_AHEAD_MESSAGE = "far ahead";
	private static final String IN_THE_DISTANCE_MESSAGE = "in the distance";
	private static final String FAR_IN_THE_DISTANCE_MESSAGE = "far in the distance";

	@Override
	protected Class getStateKey() {
		return SceneryState.class;
	}

	@Override
	public State updateState(Simulation simulation) {
		SceneryState newState = new SceneryState();
		this.setUpdatedState(simulation, newState);
		newState.setImmutable();
		return newState;
	}

	@Override
	public Scenery get(Noun noun) {
		return super.get(noun);
	}

	public static SceneryState get(Frame frame) {
		return (SceneryState)frame.states.get(SceneryState.class);
	}

	public static Sentences getSceneryDescription(Perceiver perceiver, Noun direction, Frame frame) {
		// An entry counts as visible when the perceiver returns a perception for it; the same
		// perception is requested again below when the clause is built.
		List<Map.Entry<Noun,Scenery>> visibleItems = SceneryState.get(frame).getEntrySet()
				.stream()
				.filter(kv -> {
					Noun nounKey = kv.getKey();
					Scenery sceneryValue = kv.getValue();
					return null != perceiver.getPerceptionOf(sceneryValue, direction, nounKey, frame);
				})
				.collect(Collectors.toList());
		// The grouping key is the phrase's string, so items at distances 5 and 7 both fall under
		// "far ahead" and share one clause.
		Map<String,List<Map.Entry<Noun,Scenery>>> itemsByDistanceDescription = 
				visibleItems.stream()
				.collect(Collectors.groupingBy(kv -> SceneryState.getDistanceDescription(perceiver, kv.getKey(), kv.getValue(), frame).toString()));
		List<IndependentClause> perceptionsOfSceneryItems = new ArrayList<>();
		// farthest groups are described first
		itemsByDistanceDescription.entrySet()
				.stream()
				.sorted(Comparator.comparing(entry -> -SceneryState.getDistanceRankFromDescription(entry.getKey())))
				.forEach(entry -> {
					String distanceDescription = entry.getKey();
					List<Map.Entry<Noun,Scenery>> items = entry.getValue();
					PureAdverbialClause distanceDescriptionClause = new PureAdverbialClause(distanceDescription);
					List<IndependentClause> itemDescriptions = items
							.stream()
							.map(kv -> perceiver.getPerceptionOf(kv.getValue(), direction, kv.getKey(), frame))
							.collect(Collectors.toList());
					IndependentClause itemsDescriptionClause =
							new IndependentClausesWithConjunction(itemDescriptions, Conjunctions.and);
					perceptionsOfSceneryItems.add(
							IndependentWithAdverbialClause.createInverted(itemsDescriptionClause, distanceDescriptionClause));
				});
		// When nothing is visible, the result is null rather than an empty sentence.
		if (perceptionsOfSceneryItems.isEmpty()) {
			return null;
		}
		// The threshold counts items, not groups. Two items give one sentence joined with "and",
		// while three items give one sentence per distance group, even when all three share one
		// group.
		if (visibleItems.size() <= 2) {
			return new SingleClauseSentence(new IndependentClausesWithConjunction(perceptionsOfSceneryItems, Conjunctions.and));
		} else {
			return new MultipleSentences(perceptionsOfSceneryItems.stream()
					.map(perceptionClause -> new SingleClauseSentence(perceptionClause))
					.collect(Collectors.toList()));
		}
	}

	private static AdverbialClause getDistanceDescription(Noun noun1, Noun noun2, Scenery scenery, Frame frame) {
		return getDistanceDescription(scenery.getPerceivedDistance(noun1, noun2, frame));
	}

	/**
	 * Upper bounds are inclusive: 2 gives "just ahead", 2.5 and 4 give "ahead", 8 gives "far
	 * ahead", 20 gives "in the distance", and 21 gives "far in the distance".
	 */
	private static AdverbialClause getDistanceDescription(double distance) {
		String literal = 
				distance <= 2 ? JUST_AHEAD_MESSAGE :
				distance <= 4 ? AHEAD_MESSAGE :
				distance <= 8 ? FAR_AHEAD_MESSAGE :
				distance <= 20 ? IN_THE_DISTANCE_MESSAGE :
				FAR_IN_THE_DISTANCE_MESSAGE;
		return new PureAdverbialClause(literal);
	}

	private static int getDistanceRankFromDescription(String description) {
		// Any string that is not one of the first four phrases ranks 5, the farthest.
		return description.equals(JUST_AHEAD_MESSAGE) ? 1 :
				description.equals(AHEAD_MESSAGE) ? 2 :
				description.equals(FAR_AHEAD_MESSAGE) ? 3 :
				description.equals(IN_THE_DISTANCE_MESSAGE) ? 4 :
				5;

	}

	/**
	 * Queues a ValueState.ChangeRequest under this class's key to set the noun's Scenery.
	 */
	public static void requestPut(
			Noun noun, Scenery scenery,
			Simulation simulation) {
		simulation.requestStateChange(
				SceneryState.class, 
				new ValueState.ChangeRequest<>(noun, scenery));
	}

}
