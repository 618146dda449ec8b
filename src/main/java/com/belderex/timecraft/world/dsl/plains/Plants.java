/*
 * Produces plains plant items: prairieGrass returns a new noun on each call, visible in the dark,
 * registered as tinder material and carrying the light-and-long encumbrance. The plains floor's
 * take handler calls it to supply grass.
 */
package com.belderex.timecraft.world.dsl.plains;

import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.world.constants.Encumbrances;

public final class Plants extends Plains {

    // Ctor & Init -------------------------------------------------------------------------------

    public Plants(Simulation simulation) {
        super(simulation);
    }

    public Noun prairieGrass() {
        Noun obj = new SimpleNounAutoBuilder().
            setDescription("Long, dry, prairie grass.","prairie grass","grasses").visibleInDark().
            build();
        addResourceCapability(obj,ResourceCapabilities.TINDER_MATERIAL);
        setEncumbrance(obj,Encumbrances.LIGHT_AND_LONG);
        return obj;
    }

}
