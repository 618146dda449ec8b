/*
 * Supplies fixed scenery backdrops for the mountain area, each method returning a new
 * SimpleScenery per call.
 */
package com.belderex.timecraft.world.dsl.mountain;

import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.scenery.SimpleScenery;

public class Sceneries extends Mountain {

    // Ctor & Init -------------------------------------------------------------------------------

    public Sceneries(Simulation simulation) {
        super(simulation);
    }

    public Scenery foothills() {
        // The second string is a separate alternate text; snowyPeaks passes only one.
        return new SimpleScenery("steep foothills rise abruptly from the jungle",
                "the mountains are visible only as negative space among the stars");
    }
    
    public Scenery snowyPeaks() {
        return new SimpleScenery("jagged snow covered mountains tower over the foothills");
    }
    
}
