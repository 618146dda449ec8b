/*
 * Per-noun state that maps nouns to TemperatureFilter objects, which reshape heat passing through
 * them. A private AbstractPathAlgorithm subclass carries a running heat value along a path. For
 * each internal noun on the path, it applies that noun's filter from the frame's
 * TemperatureFilterState. There are two entry points: a path between two nouns, and a path from
 * the exterior to a noun. Filters are set through change requests queued on the simulation, and
 * updateState builds and freezes the next instance.
 */
package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.states.position.AbstractPathAlgorithm;
import com.belderex.textcraft.states.position.PathSegment;

import java.util.Objects;

public class TemperatureFilterState
extends ValueState<TemperatureFilter> {

    @Override
    protected Class getStateKey() { return TemperatureFilterState.class; }

    @Override
    public State updateState(Simulation simulation) {
        TemperatureFilterState newState = new TemperatureFilterState();
        setUpdatedState(simulation, newState);
        newState.setImmutable();
        return newState;
    }
    
    public TemperatureFilter getFilter(Noun noun) {
        return get(noun);
    }
    
    public static TemperatureFilterState get(Frame frame) {
        return (TemperatureFilterState) frame.states.get(TemperatureFilterState.class);
    }
    
    /**
     * Queues the change on the simulation by state class rather than through an instance's
     * requestChange.
     */
    public static void requestSetTemperatureFilter(Noun noun, TemperatureFilter filter, Simulation simulation) {
        simulation.requestStateChange(TemperatureFilterState.class, new ChangeRequest(noun, filter));
    }
    
    public static FlexibleHeatUnit getTemperatureFilteredAcrossPath(Noun target, Noun source, FlexibleHeatUnit heat, Frame frame) { return TemperatureFilterPathAlgorithm.getTemperatureFilteredAcrossPath(target, source, heat, frame); }
    
    public static FlexibleHeatUnit getTemperatureFilteredFromOutside(Noun target, FlexibleHeatUnit heat, Frame frame) { return TemperatureFilterPathAlgorithm.getTemperatureFilteredFromOutside(target, heat, frame); }

    /**
     * Convenience overload that wraps a fixed delta in an anonymous filter adding it to incoming
     * heat; the filter's toString shows the delta for debug output.
     */
    public static void requestSetTemperatureFilter(Noun noun, FlexibleHeatUnit deltaHeat, Simulation simulation) {
        simulation.requestStateChange(TemperatureFilterState.class, new ChangeRequest(noun,
            new TemperatureFilter() {
                @Override
                public FlexibleHeatUnit applyFilter(FlexibleHeatUnit heat, Frame frame) { return heat.plus(deltaHeat); }
                
                @Override
                public String toString() { return "Plus(" + deltaHeat.toString() + ")"; }
            }
        ));        
    }

    /***
     * Applies the temperature filter of each noun along a path to the heat.
     */
    private static final class TemperatureFilterPathAlgorithm
    extends AbstractPathAlgorithm {

        /**
         * Running accumulator: starts as the input heat and is replaced by each filter's output in
         * traversal order, so filters compose and their order affects non-additive results.
         */
        private FlexibleHeatUnit heat;

        /**
         * Null heat is rejected before any traversal starts.
         */
        private TemperatureFilterPathAlgorithm(FlexibleHeatUnit heat) { this.heat = Objects.requireNonNull(heat); }
    
        public static FlexibleHeatUnit getTemperatureFilteredAcrossPath(Noun target, Noun source, FlexibleHeatUnit heat, Frame frame) {
            TemperatureFilterPathAlgorithm algorithm = new TemperatureFilterPathAlgorithm(heat);
            // Traversal runs from source to target, even though the public signature lists the
            // target first.
            algorithm.traversePathBetween(source, target, frame);
            return algorithm.heat;
        }
        
        public static FlexibleHeatUnit getTemperatureFilteredFromOutside(Noun target, FlexibleHeatUnit heat, Frame frame) {
            TemperatureFilterPathAlgorithm algorithm = new TemperatureFilterPathAlgorithm(heat);
            algorithm.traversePathFromExterior(target, frame);
            return algorithm.heat;
        }
        
        @Override
        protected boolean onInternalNoun(Noun noun, PathSegment segment, Frame frame) {
            // Reads the filter from the frame handed in by the traversal.
            TemperatureFilter filter = TemperatureFilterState.get(frame).get(noun);
            // Nouns without a filter pass the heat through untouched.
            if(filter == null) return true; // no filter
            heat = filter.applyFilter(heat, frame);
            return true;
        }
        
    }

}
