/*
 * Holds one SubmersionEffect per noun and, on every update, runs each stored effect with that
 * noun's current submersion taken from WaterState. The new state is built and frozen before the
 * effects run, so the effects never write into it.
 */
package com.belderex.textcraft.states.water;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class SubmersionEffectState extends ValueState<SubmersionEffect> {

    @Override
    protected Class getStateKey() {
        return SubmersionEffectState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        SubmersionEffectState newState = new SubmersionEffectState();
        setUpdatedState( simulation, newState );
        newState.setImmutable();
        Frame frame = simulation.getCurrentFrame();
        WaterState waterState = WaterState.get(frame);
        // Walks this state's map, not newState's, so the effects that run are the ones held before
        // this update's changes.
        getValueMap().forEach( (noun, effect) -> {
            // Submerged means the depth at the noun's inventory location is at least MAX_DEPTH in
            // the current frame.
            effect.apply( noun, WaterState.isSubmerged( noun, frame ),
                    simulation );
        });
        return newState;
    }

    public static void requestSetSubmersionEffect( Noun noun, SubmersionEffect effect, Simulation simulation ){
        simulation.requestStateChange(
                SubmersionEffectState.class,
                new ChangeRequest<>( noun, effect )
        );
    }
}
