package com.belderex.textcraft.states.constants;

import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.states.position.SpacialRelationship;

/**
 * A utility class containing helpful functionality for working with spacial
 * relationships.
 * 
 */
public final class SpacialRelationships {

	/**
	 * Guess what the inverse of a spacial relationship is (e.g.
	 * 'in' -> 'out of', north -> south)
	 */
	public static SpacialRelationship getOppositeOf(SpacialRelationship spacialRelationship, Frame frame) {
		// Directions map exactly through the frame's Directions, which throws for an unrecognized
		// direction noun. Other relationships use a guessed inverse preposition.
		if (spacialRelationship.isDirection()) {
			return SpacialRelationship.of(Directions.get(frame)
					.oppositeOf(spacialRelationship.getDirection()));
		} else {
			return SpacialRelationship.of(Prepositions.guessInverseOf(spacialRelationship
					.getPreposition()));
		}
	}

}
