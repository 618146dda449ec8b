/*
 * Keeps a per-noun Boolean flag that the rain tracer reads to decide whether a container stops
 * rain. requestBlocksRain queues a change request, and each update builds a fresh instance from
 * the pending requests and then freezes it.
 */
package com.belderex.textcraft.states.weather.rain;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

/**
 * A flag whose presence on a spatial node
 * prevents rain from reaching noun, even 
 * though the node is open to rain.
 */
public class BlocksRainState extends ValueState<Boolean> {
    @Override protected Class getStateKey() { return BlocksRainState.class; }

    @Override
    public State updateState(Simulation simulation) {
        BlocksRainState builder = new BlocksRainState();
        setUpdatedState(simulation, builder);
        builder.setImmutable();
        return builder;
    }

    public boolean blocksRain(Noun noun) {
        // A noun with no recorded value counts as not blocking, so only nouns that were flagged by
        // a request block rain.
        return get(noun) == null ? false : get(noun);
    }
    
    public static void requestBlocksRain(Noun noun, Simulation simulation) {
        // The request always carries true, and no method here sets the flag back to false.
        ChangeRequest request = new ChangeRequest<Boolean>(noun, true);
        simulation.requestStateChange(BlocksRainState.class, request);
    }

    public static BlocksRainState get(Frame frame) {
        return (BlocksRainState) frame.states.get(BlocksRainState.class);
    }
}
