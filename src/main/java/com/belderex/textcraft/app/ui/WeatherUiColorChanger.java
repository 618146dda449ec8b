/*
 * Picks a fixed background and foreground color for the UI from the current frame, using three
 * inputs: whether the sun state reports pitch black, the brightness at the perceiver, and whether
 * rain falls on the perceiver or on the room that contains them. Each call sets both colors once
 * and keeps no state of its own.
 */
package com.belderex.textcraft.app.ui;

import com.belderex.textapp.InteractiveTextUi;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.light.LightState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.weather.rain.RainEffectState;

/**
 * Helper for making the game feel more like immersive fiction.  Changes the
 * UI colors based on time of day and weather.
 * <p>
 * This only handles static UI colors.
 */
public final class WeatherUiColorChanger {

    private WeatherUiColorChanger() { }
    
    public static void updateUiColor(InteractiveTextUi ui,
                                     Noun perciever,
                                     Frame frame) {
        // Both rain checks are made up front. The dark branches use rain on the perceiver, while
        // the daylight branch uses rain on the containing room.
        Boolean isRainingOnPlayer = RainEffectState.isRainingOn(perciever, frame);
        Boolean isRainingInRoom = RainEffectState.isRainingOn(
                PositionState.get(frame).getContainingRoom(perciever),
                frame);
        // In the dark the text is always green. In daylight it is always black, on a pale blue
        // background for a rainy room and a warm pale background otherwise.
        if (SunState.isPitchBlack(frame)) {
            // A brightness at or below 0.2 counts as unlit. So 0.2 exactly gives the black or deep
            // blue background, while 0.21 gives the reddish or grey-blue ones.
            if (LightState.getBrightnessAt(perciever, frame) <= 0.2) {
                if (isRainingOnPlayer) {
                    ui.setBackgroundColor(0, 0, 50);
                    ui.setForegroundColor(0, 255, 0);
                } else {
                    ui.setBackgroundColor(0, 0, 0);
                    ui.setForegroundColor(0, 255, 0);
                }
            } else {
                if (isRainingOnPlayer) {
                    ui.setBackgroundColor(30, 30, 80);
                    ui.setForegroundColor(0, 255, 0);
                } else {
                    ui.setBackgroundColor(150, 60, 40);
                    ui.setForegroundColor(0, 255, 0);
                }
            }
        } else {
            if (isRainingInRoom) {
                ui.setBackgroundColor(195, 215, 255);
                ui.setForegroundColor(0, 0, 0);
            } else {
                ui.setBackgroundColor(255, 220, 200);
                ui.setForegroundColor(0, 0, 0);
            }
        }
    }
}
