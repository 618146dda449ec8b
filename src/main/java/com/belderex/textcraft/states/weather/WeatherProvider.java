/*
 * Weather source held by WeatherState. It answers whether it rains at a game time, given in hours
 * since day 0, and gives the air temperature for a room in a frame.
 */
package com.belderex.textcraft.states.weather;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;

import java.io.Serializable;

public interface WeatherProvider extends Serializable {

    boolean isRainingAtHours(double hours );

    FlexibleHeatUnit getAirTemperatureAt( Noun roomNoun, Frame frame );

}
