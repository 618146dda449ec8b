/*
 * Holds shared preposition constants and two lookups: a list of the single-word ones and a guess
 * at an opposite preposition.
 */
package com.belderex.textcraft.nlg;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.List;

public final class Prepositions {

    public static final Preposition at = new PurePreposition("at");
    public static final Preposition on = new PurePreposition("on");
    public static final Preposition under = new PurePreposition("under");
    public static final Preposition in = new PurePreposition("in");
    public static final Preposition out = new PurePreposition("out");
    public static final Preposition with = new PurePreposition("with");
    public static final Preposition away = new PurePreposition("away");
    public static final Preposition of = new PurePreposition("of");
    public static final Preposition up = new PurePreposition("up");
    public static final Preposition down = new PurePreposition("down");
    
    public static List<Preposition> getAllPrepositions() {
        // Ten prepositions; full_of is not in the list.
        return Arrays.asList(new Preposition[]{at, on, in, out, with, away, of, under, up, down});
    }

    public static final Preposition full_of = new PurePreposition("full of");

    /**
     * Chooses by the rendered string, so any preposition with the same text maps the same way. The
     * mapping is not symmetric: on gives under but under gives out, and of maps to itself.
     */
    public static Preposition guessInverseOf(Preposition preposition) {
        // Null falls back to out, as does any text not listed below, such as "full of".
        if (preposition == null) return out;
        switch (preposition.toString()) {
            case "at": return away;
            case "on": return under;
            case "under": return out;
            case "in": return out;
            case "out": return in;
            case "with": return away;
            case "away": return with;
            case "of": return of;
            case "up": return down;
            case "down": return up;
            default: return out;
        }
    }

    private Prepositions() {
        
    }
}
