/*
 * Posts an "It is raining." notification for the rained-on noun each time rain reaches it. The
 * rain amount is not used.
 */
package com.belderex.textcraft.player;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.notification.Notification;
import com.belderex.textcraft.states.notification.NotificationKey;
import com.belderex.textcraft.states.notification.NotificationState;
import com.belderex.textcraft.states.weather.rain.RainEffect;

public class PlayerRainEffect implements RainEffect {

    private static final NotificationKey RAIN_NOTIFICATION_KEY = new NotificationKey(PlayerRainEffect.class);
    /**
     * This interval goes with the fixed class-based key on every rain notification, so all calls
     * post under the same key.
     */
    private static final int RAIN_NOTIFICATION_INTERVAL = 90;
    
    @Override
    public void onRain(Noun target, double amount, Simulation simulation) {
        NotificationState.post(simulation, new Notification("It is raining.", target, RAIN_NOTIFICATION_KEY, RAIN_NOTIFICATION_INTERVAL, 1));
    }

}
