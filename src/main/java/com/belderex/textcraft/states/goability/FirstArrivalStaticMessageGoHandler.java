/*
 * Gives the first-arrival message as a fixed string passed to the constructor, ignoring goer,
 * place and frame. A null message fails at construction rather than on first arrival.
 */
package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.SpacialRelationship;

import java.util.Objects;

public class FirstArrivalStaticMessageGoHandler extends AbstractFirstArrivalMessageGoHandler
{
    private final String message;
    public FirstArrivalStaticMessageGoHandler(String message) { this.message = Objects.requireNonNull(message); }    
    public String getMessage(Noun goer, SpacialRelationship spacialRelationship, Noun place, Frame frame) { return message; }
}
