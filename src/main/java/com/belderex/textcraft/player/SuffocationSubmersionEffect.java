/*
 * Drains oxygen while a noun is submerged and requests a change of +1 while it is not. Each
 * submerged update requests a fixed drop with an "under water" cause. It also posts a countdown
 * number when the level predicted after the drop would display a different tenth. The prediction
 * is the current frame's oxygen value plus the same drop.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.NotifyingNumberWithCauseState;
import com.belderex.textcraft.states.characterbio.oxygen.OxygenState;
import com.belderex.textcraft.states.water.SubmersionEffect;
import com.belderex.textcraft.text.Text;

public class SuffocationSubmersionEffect implements SubmersionEffect {

    /**
     * The fixed drop of 0.05 per update takes 20 submerged updates to go from 1 to 0.
     */
    private final double dO2 = -0.05; // oxygen change per update while submerged

    @Override
    public void apply(Noun noun, boolean isSubmerged, Simulation simulation) {
        if (isSubmerged) {
            OxygenState.requestChange(noun, dO2, Nlg.literalClause("you are under water"), simulation);
            notifyWithOxygenCountdown(noun, simulation);
        }
        else {
            OxygenState.requestChangeWithoutCause(noun, 1, simulation);
        }
    }
    
    private void notifyWithOxygenCountdown(Noun noun, Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();
        NotifyingNumberWithCauseState.NumberWithCauses prevVwc = OxygenState.get(frame).get(noun);
        String prevNumber = "";
        // If the noun has no oxygen entry, no countdown message is posted.
        if (prevVwc == null) return;
        double oxygenLevel = prevVwc.value;
        prevNumber = getCountdownNumber(oxygenLevel);
        double nextOxygenLevel = oxygenLevel + dO2;
        // The predicted level is clamped to [0, 1] before it is turned into a countdown number.
        nextOxygenLevel = Math.min(1, Math.max(0, nextOxygenLevel )); // clamp to [0, 1]
        String currNumber = getCountdownNumber(nextOxygenLevel);
        // Example: going from 0.52 to 0.47 changes the display from 6 to 5, so "5..." is posted.
        // Going from 0.58 to 0.53 shows 6 both times, so nothing is posted.
        if (! prevNumber.equals(currNumber)) {
            String mesage = currNumber + "..." + Text.getLineSeparator();
            PlayerNotificationEvent.post(noun, simulation, mesage);
        }
    }

    private String getCountdownNumber(double oxygen) {
        // Adding just under 1 before truncating rounds up. For example, 0.52 gives 6 and 0.47
        // gives 5. The result is then bounded to 0 through 11.
        int count = (int)(oxygen * 10 + 0.999999); // round up
        return Integer.valueOf(Math.min(11, Math.max(0, count))).toString();
    }  
    
    private void notifyResurface(Noun noun, Simulation simulation) {
       NotifyingNumberWithCauseState.NumberWithCauses vwc = OxygenState.get(simulation.getCurrentFrame()).get(noun);
       if (vwc == null) return;
       if (vwc.value < 0.85) // only show this message if the player has held their breath a little
           PlayerNotificationEvent.post(noun, simulation, "You resurface and inhale."+" "+vwc.value);
    }
    
}
