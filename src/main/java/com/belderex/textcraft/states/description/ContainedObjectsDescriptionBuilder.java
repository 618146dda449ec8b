/*
 * Builds "there is … here" sentences for the perceivable nouns under a root.
 * getContainedObjectsDescription creates a TreeAlgorithm and runs AbstractTreeAlgorithm's
 * depth-first traversal, which calls onParent for each visited parent. onParent keeps only the
 * children the perceiver can perceive and appends one sentence for all of them plus one per
 * preposition group to a shared list. The list is wrapped into MultipleSentences only after the
 * traversal ends, so the traversal must come before getResultingSentences.
 */
package com.belderex.textcraft.states.description;

import com.belderex.textcraft.nlg.GroupedCollectionNounPhrase;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentWithAdverbialClause;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.PureAdverbialClause;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SingleClauseSentence;
import com.belderex.textcraft.nlg.ThereExistsClause;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.position.AbstractTreeAlgorithm;
import com.belderex.textcraft.states.position.PositionState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ContainedObjectsDescriptionBuilder {
	/** Merges all object descriptions contained by room using the there
	 * exists sentence. */
	public static Sentences getContainedObjectsDescription(Noun root, Perceiver perceiver, Frame frame) {
		// The perceivable nouns are fetched once here for the whole traversal, so every parent is
		// filtered against the same frame's snapshot.
		TreeAlgorithm treeAlgorithm = new TreeAlgorithm(perceiver, frame);
		// The output is gathered through onParent's side effects on the sentences list, not
		// through the traversal's return value.
		treeAlgorithm.traverseDepthFirst(root, frame); // ignores return value
		return treeAlgorithm.getResultingSentences();
	}

	private static final class TreeAlgorithm extends AbstractTreeAlgorithm {
		private final Perceiver perceiver;
		private final List<Noun> perceivableNouns;
		private final List<Sentences> sentences = new ArrayList<>();

		private TreeAlgorithm(Perceiver perceiver, Frame frame) {
			this.perceiver = perceiver;
			this.perceivableNouns = perceiver.getPerceivableNouns(frame);
		}

		/** Tip: This should be called after the traversal. */
		public Sentences getResultingSentences() {
			// Copies the list so the returned sentences stay fixed even if the algorithm keeps
			// running.
			return new MultipleSentences(new ArrayList<>(sentences));
		}

		@Override
		protected boolean onParent(Noun parent, Set<Noun> children, Frame frame) {
			// A parent with a null child set adds no sentence.
			if (children == null) {
				return true;
			}
			// contains on a List is a linear scan, so the cost for each parent is its number of
			// children times the number of perceivable nouns.
			List<Noun> visibleChildren = children.stream().filter(child -> perceivableNouns.contains(child)).collect(
					Collectors.toList());
			PositionState positionState = PositionState.get(frame);
			// Collectors.groupingBy throws on a null key, so children without a preposition are
			// filtered out first; those children still appear in the all-children sentence.
			Map<Preposition, List<Noun>> nounsByPreposition = visibleChildren.stream().filter(
					child -> positionState.getPreposition(child) != null).collect(
					Collectors.groupingBy(positionState::getPreposition));
			// The sentence for all visible children comes first. The preposition groups follow in
			// the order the grouped map iterates, which need not match the order of the children.
			sentences.add(getSentence(parent, visibleChildren, frame));
			nounsByPreposition.remove(null);
			nounsByPreposition.forEach((preposition, nouns) -> sentences.add(
					getSentence(parent, preposition, nouns, frame)));
			return true;
		}

		private Sentences getSentence(Noun parent, Preposition preposition, Collection<Noun> children, Frame frame) {
			// TODO: Get the there exists sentence
			return null;
		}

		private Sentences getSentence(Noun parent, Collection<Noun> children, Frame frame) {
			// Children whose perception is null are dropped, so the grouped phrase lists only the
			// nouns the perceiver can actually describe.
			List<NounPhrase> perceptions = children.stream().map(noun -> perceiver.getPerceptionOf(noun, frame)).filter( // ignores null entries
					perception -> perception != null).collect(Collectors.toList());
			GroupedCollectionNounPhrase nounsPerception = GroupedCollectionNounPhrase.create(perceptions);
			ThereExistsClause thereExistsClause = new ThereExistsClause(nounsPerception);
			// The there-exists clause is combined with the adverb "here" in inverted form to make
			// the full sentence.
			IndependentClause fullSentenceClause = IndependentWithAdverbialClause.createInverted(
					thereExistsClause, new PureAdverbialClause("here"));
			Sentences thereExistsSentences = new SingleClauseSentence(fullSentenceClause);
			return thereExistsSentences;
		}
		
	}
}
