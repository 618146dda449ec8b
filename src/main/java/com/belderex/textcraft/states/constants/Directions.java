/*
 * Holds the six direction nouns that a frame shares, so every part of the simulation refers to the
 * same north, south, east, west, up and down objects. The constructor builds each noun once.
 * oppositeOf pairs them by object identity. getAll hands out only the four horizontal ones.
 * Directions.get fetches the instance stored in a frame's states, and updateState returns that
 * same instance, so the nouns carry unchanged from frame to frame and the identity checks keep
 * matching.
 */
package com.belderex.textcraft.states.constants;

import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;

import java.util.ArrayList;
import java.util.List;

/**
 * The nouns for the directions
 */
public final class Directions implements State {
	public final Noun north;
	public final Noun south;
	public final Noun east;
	public final Noun west;
	public final Noun up;
	public final Noun down;

	/**
	 * Each noun is created once per instance; callers must pass these exact objects back to
	 * oppositeOf, because equal-looking nouns from another Directions would not match.
	 */
	public Directions() {
		this.north = createNorth();
		this.south = createsouth();
		this.east = createEast();
		this.west = createWest();
		this.up = createUp();
		this.down = createDown();
	}

	/** @return All simulation-horizontal directions */
	public final List<Noun> getAll() {
		// A new list is built per call, so callers may change it freely; up and down are left out,
		// giving four entries in the order north, south, east, west.
		List<Noun> allDirections = new ArrayList<Noun>();
		allDirections.add(north);
		allDirections.add(south);
		allDirections.add(east);
		allDirections.add(west);
		return allDirections;
	}

	/**
	 * The cast assumes the entry stored under the Directions class key is a Directions instance.
	 */
	public static Directions get(Frame frame) {
		return (Directions) frame.states.get(Directions.class);
	}

	/**
	 * For example, if given north, returns south, etc.
	 */
	public Noun oppositeOf(Noun direction) {
		// Matching is by reference: passing north gives south, passing up gives down, and any
		// other noun, including null, reaches the IllegalArgumentException.
		if (direction == north)
			return south;
		else if (direction == south)
			return north;
		else if (direction == east)
			return west;
		else if (direction == west)
			return east;
		else if (direction == up)
			return down;
		else if (direction == down)
			return up;
		else
			throw new IllegalArgumentException("Direction not recognized.");
	}

	private static Noun createNorth() {
		// Every direction uses the same argument pattern: a description sentence, singular and
		// plural names, then the one-letter form twice.
		return SimpleNoun.autoAlwaysVisible("north is a direction.", "north", "norths", "n", "n");
	}

	private static Noun createsouth() {
		return SimpleNoun.autoAlwaysVisible("south is a direction.", "south", "souths", "s", "s");
	}

	private static Noun createEast() {
		return SimpleNoun.autoAlwaysVisible("east is a direction.", "east", "easts", "e", "e");
	}

	private static Noun createWest() {
		return SimpleNoun.autoAlwaysVisible("west is a direction.", "west", "wests", "w", "w");
	}

	private static Noun createUp() {
		return SimpleNoun.autoAlwaysVisible("up is a direction.", "up", "ups", "u", "u");
	}

	private static Noun createDown() {
		return SimpleNoun.autoAlwaysVisible("down is a direction.", "down", "downs", "d", "d");
	}
	
	@Override
	public State updateState(Simulation simulation) {
		// Returning the same instance keeps the noun objects stable across frames, which the
		// reference checks in oppositeOf depend on.
		return this; // immutable
	}

	@Override
	public String getDebugInfo(Noun forNoun, Frame frame) {
		return null;
	}
}
