/*
 * Lets a noun act as a perceiver: it turns events, nouns and scenery relations into what it
 * perceives in a given frame, and it lists the nouns it can perceive there. Noun.matches treats a
 * null NounPhrase from this as no match.
 */
package com.belderex.textcraft.simulation.perception;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.scenery.Scenery;

import java.util.List;

/** Nouns that are perceivers are able to describe how a noun is perceived.
 */
public interface Perceiver extends Noun {
    Sentences getPerceptionOf(Event event, Frame frame);
    NounPhrase getPerceptionOf(Noun noun, Frame frame);
    Sentences getVerbosePerceptionOf(Noun noun, Frame frame);
    List<Noun> getPerceivableNouns(Frame frame);
    IndependentClause getPerceptionOf(Scenery scenery, Noun subject, Noun object, Frame frame);
}
