package com.belderex.textcraft.states.coordinate;

import java.io.Serializable;

/**
 * A point on the world map. Equal by value, so a new instance finds a room stored under the same
 * point.
 */
public final class Coordinates implements Serializable {

	public final double x;
	public final double y;

	public Coordinates(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double distanceTo(Coordinates other) {
		return Math.hypot(other.x - x, other.y - y);
	}

	/**
	 * A missing point is infinitely far away, so distance-limited scenery hides it.
	 */
	public static double distanceBetwween(Coordinates coord1, Coordinates coord2) {
		if (coord1 == null || coord2 == null) return Double.POSITIVE_INFINITY;
		return coord1.distanceTo(coord2);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Coordinates)) return false;
		Coordinates other = (Coordinates) obj;
		return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.hashCode(x) + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
