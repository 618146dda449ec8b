package com.belderex.textcraft.simulation;

import com.belderex.textcraft.simulation.perception.PerceivableEvent;

import java.io.Serializable;

/**
 * A happening within a frame, described per perceiver and serialized along with the frame that
 * holds it.
 */
public interface Event extends PerceivableEvent, Serializable {
    /** Should the player be told about this even regardless of how well the player's senses function? */
    default boolean isAlwaysPerceivable() { return false; }
    /** Style parameters for presenting this verbose description. */
    default Style getStyle() { return Style.DEFAULT; }
    /** Should there be a prompt for the player to confirm that they have finished reading this event? */
    default boolean isBlocking() { return false; }

    enum Style {
	DEFAULT,
	// Merely interesting information; should have only a minor effect on the game
	WARNING,
	// Interesting information that might have a major effect that the player has no real control over
	PROMINENT,
	// Interesting information that might have a major effect that the player has control over 
	PROMINENT_PAGE; // display on a separate page

	/**
	 * Returns the more prominent of the two styles, ranked DEFAULT < WARNING < PROMINENT <
	 * PROMINENT_PAGE, so argument order does not matter. For example, WARNING with PROMINENT gives
	 * PROMINENT.
	 */
	public static Style combine(Style style1, Style style2) {
	    if(style1==DEFAULT) return style2;
	    if(style2==DEFAULT) return style1;
	    if(style1==WARNING) return style2;
	    if(style2==WARNING) return style1;
	    if(style1==PROMINENT) return style2;
	    if(style2==PROMINENT) return style1;
	    if(style1==PROMINENT_PAGE) return style2;
	    if(style2==PROMINENT_PAGE) return style1;
	    return style1; // should never be reached as long as all enum values are semantically valid
	}
    }
}
