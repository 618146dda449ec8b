/*
 * Marks a perceivable, serializable simulation object and matches typed words against it through
 * the phrase a given perceiver has for it in a frame.
 */
package com.belderex.textcraft.simulation;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.simulation.perception.PerceivableNoun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.text.TextMatcher;

import java.io.Serializable;

public interface Noun extends PerceivableNoun, Serializable {
    public default TextMatcher.Result matches(String[] words, int startIndex, Perceiver perceiver, Frame frame) {
	NounPhrase perception = perceiver.getPerceptionOf(this, frame);
	// A noun the perceiver gives no phrase for never matches, whatever the words are.
	if(perception==null) return TextMatcher.Result.createFailed();
	return perception.matches(words, startIndex, frame);  
    }
}
