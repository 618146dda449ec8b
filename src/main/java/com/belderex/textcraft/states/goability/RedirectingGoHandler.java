/*
 * Sends goers to a spot other than the named place. getPlaceToGo first lets a subclass rewrite the
 * spacial relationship and then picks the destination from it, by default the fixed targetSpot.
 * DefaultGoHandler.handleGo then delegates to the handler registered for that spot, or moves the
 * goer there itself when there is none.
 */
package com.belderex.textcraft.states.goability;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.SpacialRelationship;

public class RedirectingGoHandler extends DefaultGoHandler
{
    private final Noun targetSpot;
    
    public RedirectingGoHandler(Noun targetSpot) { this.targetSpot = targetSpot; }

    /**
     * The rewritten relationship only feeds the destination choice; handleGo still passes the
     * original relationship onward.
     */
    protected SpacialRelationship redirectSpacialRelationship(
        Noun place, SpacialRelationship spacialRelationship, Frame frame) { return spacialRelationship; }
    protected Noun redirectSpotToGo(
        Noun place, SpacialRelationship redirectedSpacialRelationship, Frame frame) { return targetSpot; }

    @Override
    public Noun getPlaceToGo(Noun place, SpacialRelationship spacialRelationship, Frame frame)
    {
        SpacialRelationship redirectedSpacialRelationship = redirectSpacialRelationship(place, spacialRelationship, frame);
        return redirectSpotToGo(place, redirectedSpacialRelationship, frame);
    }

    @Override
    public String toString() { return "TransportingGoHandler(" + targetSpot + ")"; }
}
