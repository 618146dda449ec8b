package com.belderex.timecraft.world.weather;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.weather.WeatherProvider;

/**
 * Neutral weather: it never rains and the air is neither hot nor cold.
 */
public class NeutralWeatherProvider implements WeatherProvider {

	@Override
	public boolean isRainingAtHours(double hours) {
		return false;
	}

	@Override
	public FlexibleHeatUnit getAirTemperatureAt(Noun roomNoun, Frame frame) {
		return FlexibleHeatUnit.createNeutral();
	}

}
