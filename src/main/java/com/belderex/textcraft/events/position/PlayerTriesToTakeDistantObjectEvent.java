/*
 * Produces the fixed text "That's too far away." only for the noun given at construction; every
 * other perceiver gets null, so nothing is shown to them.
 */
package com.belderex.textcraft.events.position;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

public class PlayerTriesToTakeDistantObjectEvent implements Event {

    private final Noun player;
    
    public PlayerTriesToTakeDistantObjectEvent (Noun player_) {
        player = player_;
    }
    
    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame,
                    PerceptionChannel channel) {
        // Reference comparison: only the exact noun passed at construction receives the message.
        if (perceiver != player) return null;
        return Nlg.literalSentences("That's too far away.");
    }

}
