package com.belderex.timecraft.world.weather;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.weather.WeatherProvider;
import com.belderex.timecraft.world.dsl.beach.Story;

/**
 * The week of weather that the Alpha Island story tells: hot days, a milder day 3, colder days 4
 * and 5, the storm from day 5 18:00 to day 6 06:00, then a warm front.
 */
public class AlphaIslandWeatherProvider implements WeatherProvider {

	private static final double STORM_START_HOURS = Story.STORM_START_DAY * 24 + Story.STORM_START_HOUR;
	private static final double STORM_END_HOURS = Story.STORM_END_DAY * 24 + Story.STORM_END_HOUR;

	/**
	 * Air temperature of each day, before the sun's (intensity - 0.2) * 2 is added: days 0 to 2
	 * are "hot" in the noon sun, day 3 is mild, the nights of days 4 and 5 are "very cold", and
	 * the last entry holds from day 6 on.
	 */
	private static final double[] DAY_AIR_TEMPERATURES = { 1.0, 1.0, 1.0, 0.0, -2.0, -2.5, 0.5 };

	/**
	 * With the rain's -1.5 and the night's -0.4, the open storm night falls below -4 and harms; a
	 * roof keeps it "freezing".
	 */
	private static final double STORM_AIR_TEMPERATURE = -3.5;

	@Override
	public boolean isRainingAtHours(double hours) {
		return STORM_START_HOURS <= hours && hours < STORM_END_HOURS;
	}

	@Override
	public FlexibleHeatUnit getAirTemperatureAt(Noun roomNoun, Frame frame) {
		double hours = TimeState.getGameTimeElapsedHoursSinceDay0(frame);
		if (isRainingAtHours(hours)) {
			return FlexibleHeatUnit.create(STORM_AIR_TEMPERATURE);
		}
		int day = Math.min((int) hours / 24, DAY_AIR_TEMPERATURES.length - 1);
		return FlexibleHeatUnit.create(DAY_AIR_TEMPERATURES[day]);
	}

}
