/*
 * Returns one of three fixed clauses for a scenery view, chosen by the perception channel: DEFAULT
 * gives the normal description, DARK gives the dark one, and every other channel gives the blind
 * one. The string constructors wrap text in literal clauses and leave the variants they are not
 * given null, so those channels then yield null.
 */
package com.belderex.textcraft.states.scenery;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

public final class SimpleScenery implements Scenery {
    private final IndependentClause description;
    private final IndependentClause darkDescription;
    private final IndependentClause blindDescription;

    public SimpleScenery(IndependentClause description, IndependentClause darkDescription, IndependentClause blindDescription) {
        this.description = description;
        this.darkDescription = darkDescription;
        this.blindDescription = blindDescription;
    }

    /**
     * With only this constructor, both the DARK and blind channels return null.
     */
    public SimpleScenery(String description) {
        IndependentClause shortClause = Nlg.literalClause(description);
        this.description = shortClause;
        this.darkDescription = null;
        this.blindDescription = null;
    }

    public SimpleScenery(String description, String darkDescription) {
        IndependentClause shortClause = Nlg.literalClause(description);
        IndependentClause darkClause = Nlg.literalClause(darkDescription);
        this.description = shortClause;
        this.darkDescription = darkClause;
        this.blindDescription = null;
    }

    @Override
    public IndependentClause asPerceivedBy(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
        // Channels are compared by identity, and any channel that is neither DEFAULT nor DARK
        // falls through to the blind clause.
        if (channel == PerceptionChannel.DEFAULT) {
            return description;
        } else if (channel == PerceptionChannel.DARK) {
            return darkDescription;
        } else { // blind
            return blindDescription;
        }
    }
}
