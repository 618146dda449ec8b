package com.belderex.textcraft.states.updatable;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;

import java.util.Objects;

/**
 * Examines the player's AwakeState and posts a notification if the player
 * is awake, then removes itself. If the player is asleep, it either waits
 * or is removed, depending on deferIfSleeping.
 */
public class NotifyAwakePlayerUpdateable implements Updateable {
    
    private final Noun player;
    private final String message;
    private final boolean deferIfSleeping;
  
    public NotifyAwakePlayerUpdateable(Noun player, String message, boolean deferIfSleeping) {
	this.player = Objects.requireNonNull(player);
	this.message = Objects.requireNonNull(message);
	this.deferIfSleeping = deferIfSleeping;
    }

    @Override
    public void update(Noun self, Simulation simulation) {
	Frame frame = simulation.getCurrentFrame();
	// While the player sleeps and deferIfSleeping is set, this stays registered and rechecks on
	// every update. The message may arrive many updates later.
	if (AwakeState.get(frame).isAwake(player)) {
	    PlayerNotificationEvent.postProminent(player, simulation, message);
	    // Removal uses self, the key this updateable was registered under.
	    UpdateableState.requestRemoveUpdateable(self, simulation);
	} else if (!deferIfSleeping) {
	    // Asleep and not deferring: the message is dropped for good.
	    UpdateableState.requestRemoveUpdateable(self, simulation);
	}
    }
}
