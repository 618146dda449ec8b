/*
 * Tracks a water depth per noun, usually a room, and answers water questions for any noun. Depth
 * is looked up by walking up PositionState parents from the noun's inventory location. That depth
 * drives isInWater, isSubmerged and the water temperature, and isWet also adds rain. Updates go
 * through requestAddDepth, and updateState fills a WaterStateBuilder and freezes it.
 */
package com.belderex.textcraft.states.water;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.states.ValueWithCauseState;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.weather.rain.RainEffectState;
import com.belderex.textcraft.text.DebugInfoBuilder;

public class WaterState extends ValueState<Double> {
    /**
     * Temperature delta handed to FlexibleHeatUnit for deep water; shallow water uses half of it.
     */
    private static final double WATER_TEMPERATURE_DELTA = -1.5;

    /**
     * Depth at or above this counts as submerged.
     */
    public static final double MAX_DEPTH = 1.0;
    public static final double MIN_DEPTH = 0.0;

    public static WaterState get( Frame frame ){
        return (WaterState)frame.states.get( WaterState.class );
    }

    /**
     * Returns the depth stored on the nearest noun in the parent chain, or 0.0 when nothing up to
     * the root has one. For example, an item whose room stores 0.6 gets 0.6.
     */
    public double getDepthAt( Noun noun, Frame frame ){
        PositionState positionState = PositionState.get( frame );
        Double depth = null;
        // The first depth found wins; depths stored higher up the chain are not added to it.
        while( noun != null ){
            depth = get( noun );
            if( depth != null ) break;
            noun = positionState.getParent( noun );
        }
        if( depth == null ) return 0.0;
        return depth;
    }

    @Override
    protected Double combineValues(Noun noun, Double t1, Double t2, Simulation simulation) {
        // Two depths for the same noun are summed, so 0.3 and 0.4 give 0.7; nothing clamps the
        // result to MAX_DEPTH.
        return t1 + t2;
    }

    @Override
    protected Class getStateKey() {
        return WaterState.class;
    }

    @Override
    public State updateState(Simulation simulation) {
        // The builder is itself a WaterState, so build only freezes it and returns the same
        // object.
        WaterStateBuilder builder = WaterState.builder();
        setUpdatedState( simulation, builder );
        return builder.build();
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey() );
        builder.addLine( "depth", getDepthAt( noun, frame ) );
        builder.addLine( "isInWater", isInWater( noun, frame ) );
        builder.addLine( "isSubmerged", isSubmerged( noun, frame ) );
        builder.addLine( "isWet", isWet( noun, frame ) );
        return builder.toString();
    }

    public static WaterStateBuilder builder(){
        return new WaterStateBuilder();
    }

    /**
     * The depth is an amount to add, since values for the same noun are summed rather than
     * replaced.
     */
    public static void requestAddDepth( Noun roomNoun, double depth, Simulation simulation ){
        simulation.requestStateChange(
                WaterState.class,
                new ChangeRequest<>(roomNoun, depth ) );
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Water query functions
    //
    ///////////////////////////////////////////////////////////////////////////

    // @todo Raining doesn't count as in water now.  Is that the correct
    // abstraction boundary?
    public static boolean isInWater( Noun noun, Frame frame ){
        // Depth is read at the noun's inventory location, not at the noun itself.
        noun = InventoryState.getLocation( noun, frame );
        double depth = WaterState.get( frame ).getDepthAt( noun, frame );
        // Strictly greater than zero, so a depth of exactly 0.0 is dry.
        return depth > 0;
    }

    // @todo Raining doesn't put you underwater either.  Same issue as with
    // isInWater query.
    public static boolean isSubmerged( Noun noun, Frame frame ){
        noun = InventoryState.getLocation( noun, frame );
        double depth = WaterState.get( frame ).getDepthAt( noun, frame );
        // At a depth of exactly 1.0 a noun is both in water and submerged.
        return depth >= MAX_DEPTH;
    }

    public static ValueWithCauseState.ValueWithCause<Boolean> isWet(Noun noun, Frame frame ){
        noun = InventoryState.getLocation( noun, frame );
        // Submerged is checked first because every submerged noun is also in water, so the more
        // specific cause is the one reported.
        if( isSubmerged( noun, frame ) )
            return ValueWithCauseState.ValueWithCause
                    .create(true,"it is submerged in water" );
        if( isInWater( noun, frame ) )
            return ValueWithCauseState.ValueWithCause
                    .create(true,"it is in water" );
        // Rain is only consulted when there is no standing water at the location.
        if( RainEffectState.isRainingOn( noun, frame ))
            return ValueWithCauseState.ValueWithCause
                    .create(true, "the rain is making it wet" );
        return ValueWithCauseState.ValueWithCause.create( false );
    }

    public static FlexibleHeatUnit getWaterTemperatureAt(Noun noun, Frame frame ) {
        // Dry nouns get a neutral heat unit.
        if( !WaterState.isInWater( noun, frame ) )
            return FlexibleHeatUnit.createNeutral();
        double depth = WaterState.get( frame ).getDepthAt( InventoryState.getLocation( noun, frame ), frame );
        // Depth 0.8 gives create(-1.5, 0.0), while depth 0.3 gives create(-0.75, 0.375). A depth
        // of exactly 0.5 takes the shallow branch.
        if( depth > 0.5 )
            return FlexibleHeatUnit.create(
                    WATER_TEMPERATURE_DELTA,
                    0.0 );

        // depth <= 0.5
        return FlexibleHeatUnit.create(
                WATER_TEMPERATURE_DELTA / 2.0,
                -WATER_TEMPERATURE_DELTA / 2.0 / 2.0  );
    }

}
