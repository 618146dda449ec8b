/*
 * Per-noun state of heat providers, plus the temperature queries built on them. Each noun may hold
 * a ValueProvider that returns the heat it produces. getRoomTemperature adds the air temperature
 * to the output of every provider in the noun's containing room. getTemperatureAt then adds sun,
 * rain and water heat and passes the total through the filters on the path from outside.
 * getTemperatureDescription maps a number to words in one-unit bands on each side of zero.
 */
package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.ValueProviderState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.water.WaterState;
import com.belderex.textcraft.states.weather.WeatherState;
import com.belderex.textcraft.text.DebugInfoBuilder;

import java.util.Set;

public class TemperatureState
extends ValueProviderState<FlexibleHeatUnit, Void> {

    @Override
    protected Class getStateKey() { return TemperatureState.class; }
    
    @Override
    public State updateState(Simulation simulation) {
        TemperatureState newState = new TemperatureState();
        setUpdatedState(simulation, newState);
        newState.setImmutable();
        return newState;
    }
    
    public static TemperatureState get(Frame frame) {
        return (TemperatureState) frame.states.get(TemperatureState.class);
    }
    
    /**
     * Evaluates the provider with a null context, the only value the Void parameter allows.
     */
    public FlexibleHeatUnit getHeatProducedBy(Noun noun, Frame frame) { return get(noun, null, frame); }
    
    public static FlexibleHeatUnit getTemperatureAt(Noun noun, Frame frame) {
        FlexibleHeatUnit heat =
                        getRoomTemperature(noun, frame)
                            .plus(WeatherState.getSunTemperatureAt(noun, frame))
                            .plus(WeatherState.getRainTemperatureAt(noun, frame))
                    .plus(WaterState.getWaterTemperatureAt(noun, frame))
        ;
        // Filtering is applied once to the combined total, so room, sun, rain and water heat all
        // pass through the same filters.
        return TemperatureFilterState.getTemperatureFilteredFromOutside(noun, heat, frame);
    }
    
    public static FlexibleHeatUnit getRoomTemperature(Noun noun, Frame frame) {
        PositionState position = PositionState.get(frame);
        Noun room = position.getContainingRoom(noun);
        // A noun outside any room gets neutral heat: no air temperature and no providers.
        if(room == null) return FlexibleHeatUnit.createNeutral();
        Set<Noun> allNouns = position.getDesendentsOf(room);
        // Adds the room itself so its own provider counts alongside its descendants.
        allNouns.add(room);
        // Air temperature is looked up at the noun, not at the room.
        FlexibleHeatUnit roomTemp = WeatherState.getAirTemperatureAt(noun, frame);
        TemperatureState temperatureState = get(frame);
        for(Noun obj : allNouns)
            roomTemp = roomTemp.plus(temperatureState.get(obj, null, frame));
        return roomTemp;
    }
    
    public static void requestSetHeatProvider(Simulation simulation, Noun noun, ValueProvider<FlexibleHeatUnit, Void> heatProvider) {
        TemperatureState.get(simulation.getCurrentFrame()).requestChange(simulation, noun, heatProvider);
    }
    
    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey());
        builder.addLine("heatProvider", get(noun));
        // Provider failures are caught so debug output still renders; getTemperatureAt on the next
        // line is outside the try, so its exceptions still propagate.
        try { builder.addLine("heat", get(noun) == null ? null : get(noun).get(noun, null, frame)); }
        catch(Exception ex) { builder.addLine("heat", "<FAILED TO GET VALUE>"); }
        builder.addLine("temperatureAt", getTemperatureAt(noun, frame));
        return builder.toString();
    }
    
    public static String getTemperatureDescription(double temp) {
        // Negative values are described as cold by their magnitude: -2.5 becomes 2.5 and reads
        // "very cold", while 0 reads "comfortable".
        if(temp < 0) return getColdTemperatureDescription(-temp);
        else return getHotTemperatureDescription(temp);
    } // end method
    
    private static String getHotTemperatureDescription(double temp) {
        // Bands are half-open: 1 reads "warm", 3.99 reads "sweltering", and 4 and above reads heat
        // stroke.
        if(temp < 1) return "comfortable";
        else if(temp < 2) return "warm";
        else if(temp < 3) return "hot";
        else if(temp < 4) return "sweltering";
        else return "suffering from heat stroke";
    } // end method
    
    private static String getColdTemperatureDescription(double temp) {
        // Mirrors the hot bands with the same thresholds applied to the magnitude of a negative
        // temperature.
        if(temp < 1) return "comfortable";
        else if(temp < 2) return "cold";
        else if(temp < 3) return "very cold";
        else if(temp < 4) return "freezing";
        else return "suffering from hypothermia";
    } // end method

}
