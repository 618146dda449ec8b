package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.simulation.Frame;

import java.io.Serializable;

/**
 * Along a path, each noun's filter receives the heat already changed by the nouns before it.
 */
public interface TemperatureFilter extends Serializable {
    
    /***
     * Applied when the heat moves from outside of the room to this noun.
     * The noun may represent an open (e.g., window, open door) or closed (e.g., wall, shut door)
     * sort of object.  The implementation doesn't have to worry about path traversal.
     */
    FlexibleHeatUnit applyFilter(FlexibleHeatUnit heat, Frame frame);

}
