/*
 * Event carrying a fixed weather message. The message is wrapped as literal sentences once at
 * construction and returned unchanged to every perceiver, whatever the frame or channel, blind
 * included.
 */
package com.belderex.textcraft.events.weather;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

public class WeatherChangedEvent implements Event {

    private final Sentences description;

    public WeatherChangedEvent(String description) {
        this.description = Nlg.literalSentences(description);
    }

    @Override
    public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
        return description;
    }
}
