/*
 * Turns a WeatherProvider into simulation behaviour. Each update posts a WeatherChangedEvent when
 * rain starts or stops, and triggers rain effects while it rains. Static helpers read rain, air,
 * sun and rain-chill temperatures and a weather sentence from a frame.
 */
package com.belderex.textcraft.states.weather;

import com.belderex.textcraft.events.weather.WeatherChangedEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.UpdateParameters;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.weather.rain.RainEffectState;
import com.belderex.textcraft.text.DebugInfoBuilder;

public class WeatherState implements State {

    private static final double DEFAULT_INTENSITY = 1.0;
    private static final double SUN_INTENSITY_HEAT_RATE = 2.0;
    private static final double RAIN_TEMPERATURE_DELTA = -1.5;

    /**
     * The provider is the only data held, which is why updateState can return the same instance.
     */
    private final WeatherProvider weatherProvider;

    public WeatherState( WeatherProvider weatherProvider ){
        this.weatherProvider = weatherProvider;
    }

    public static WeatherState get( Frame frame ) {
        return (WeatherState)frame.states.get( WeatherState.class );
    }

    @Override
    public State updateState(Simulation simulation) {
        UpdateParameters params = simulation.getUpdateParameters();
        Frame frame = simulation.getCurrentFrame();

        double timeHours = TimeState.getGameTimeElapsedHoursSinceDay0( frame );
        // The previous frame's time is the current time minus the frame step converted from
        // seconds to hours; a 1800-second step looks back 0.5 hours.
        double timeHoursLastFrame =
                timeHours - params.getGameTimeDtSeconds() / (60.0 * 60.0);

        boolean isRainingNow = weatherProvider.isRainingAtHours( timeHours );
        boolean wasRaining = weatherProvider.isRainingAtHours( timeHoursLastFrame );

        // An event fires only on the update where the rain state flips, comparing this frame's
        // time with the previous one.
        if( isRainingNow && !wasRaining )
            simulation.postEvent(
                    new WeatherChangedEvent( "It is beginning to rain." ) );
        else if( !isRainingNow && wasRaining )
            simulation.postEvent(
                    new WeatherChangedEvent( "The rain has stopped." ) );

        // Rain effects run on every update while it rains, always at intensity 1.0.
        if( isRainingNow ){
            RainEffectState.invokeRainEffects( DEFAULT_INTENSITY,
                    simulation );
        }

        // Nothing changes per frame, so the same object carries into the next frame.
        return this;
    }

    public static boolean isRainingOutside( Frame frame ) {
        return get( frame ).weatherProvider.isRainingAtHours(
                TimeState.getGameTimeElapsedHoursSinceDay0( frame ));
    }

    public static Sentences getWeatherDescription( Frame frame ) {
        boolean raining = isRainingOutside( frame );
        if( raining ) return Nlg.literalSentences(  "It is raining." );
        // Returns null when it is not raining, so callers must handle a missing description.
        return null;
    }

    public static FlexibleHeatUnit getAirTemperatureAt(
            Noun roomNoun,
            Frame frame ) {
        return get( frame ).weatherProvider
                .getAirTemperatureAt( roomNoun, frame );
    }

    public static FlexibleHeatUnit getRainTemperatureAt(
            Noun roomNoun,
            Frame frame ) {
        // Gives -1.5 when rain falls on the room and 0.0 otherwise.
        return FlexibleHeatUnit.create(
                RainEffectState.isRainingOn( roomNoun, frame ) ?
                        RAIN_TEMPERATURE_DELTA : 0.0 );
    }

    public static FlexibleHeatUnit getSunTemperatureAt(
            Noun roomNoun,
            Frame frame ) {
        Double intensity = SunState.get( frame ).getIntensityAt( roomNoun, frame );
        // Intensity 1.0 gives 1.6, 0.2 gives 0.0 and 0.0 gives -0.4. The Double is unboxed, so a
        // null intensity would throw.
        return FlexibleHeatUnit.create(
                ( intensity - 0.2 ) * SUN_INTENSITY_HEAT_RATE );
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder( WeatherState.class );
        // Each line recomputes its temperature for the given noun in this frame.
        builder.addLine( "airTemperature", getAirTemperatureAt( noun, frame ) );
        builder.addLine( "sunTemperatureAt", getSunTemperatureAt( noun, frame ) );
        builder.addLine( "rainTemperatureAt", getRainTemperatureAt( noun, frame ) );
        return builder.toString();
    }

}
