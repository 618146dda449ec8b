/*
 * Holds shared verb constants built with Nlg.pureVerb.
 */
package com.belderex.textcraft.nlg;

public final class Verbs {
    private Verbs() {}

    public static final VerbPhrase toBe = Nlg.pureVerb("are", "are", "is", "are");
    /**
     * take is stored already inflected for second person singular; callers can still re-inflect it
     * with as().
     */
    public static final VerbPhrase take = Nlg.pureVerb("take", "take", "takes", "take")
                                             .as(Person.SecondPerson, Number.Singular);
}
