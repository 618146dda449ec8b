/*
 * Immutable heat value with a tolerance around it: a generated heat, a non-negative upward slack
 * and a non-positive downward slack. getFlexibleValue moves the heat toward zero as far as the
 * slack on that side allows, stopping at zero. Factories build units from a plain value, a
 * symmetric slack, explicit bounds or slack alone. plus, times and combineNeutrally each return a
 * new unit and never change the receiver.
 */
package com.belderex.textcraft.states.temperature;

import com.belderex.textcraft.text.Text;

import java.io.Serializable;

public final class FlexibleHeatUnit implements Serializable {

    private final double generatedHeat;
    private final double positiveFlexibility;
    private final double negativeFlexibility;

    private FlexibleHeatUnit(double generatedHeat, double positiveFlexibility, double negativeFlexibility) {
        this.generatedHeat = generatedHeat;
        this.positiveFlexibility = positiveFlexibility;
        // Zero is stored as negative zero so the negation in toString yields positive zero.
        this.negativeFlexibility = negativeFlexibility==0?-0.0:negativeFlexibility;

        // Validation checks the raw arguments after assignment, rejecting a negative upward slack
        // or a positive downward slack.
        if(positiveFlexibility < 0) throw new IllegalArgumentException();
        if(negativeFlexibility > 0) throw new IllegalArgumentException();
    }

    public double getValue() { return generatedHeat; }

    /**
     * Uses only the slack on the side facing zero and clamps at zero: heat -3 with upward slack 1
     * gives -2; heat 2 with downward slack -5 gives 0.
     */
    public double getFlexibleValue() {
        if(generatedHeat < 0) {
            if(generatedHeat + positiveFlexibility >= 0) return 0;
            return generatedHeat + positiveFlexibility;
        } else {
            if(generatedHeat + negativeFlexibility <= 0) return 0;
            return generatedHeat + negativeFlexibility;
        }
    }

    public static FlexibleHeatUnit create(double generatedHeat) { return new FlexibleHeatUnit(generatedHeat, 0, 0); }
    
    /**
     * Symmetric slack: create(4, 1) gives heat 4 with slack +1 and -1, so its flexible value is 3.
     */
    public static FlexibleHeatUnit create(double generatedHeat, double flexibility) { return new FlexibleHeatUnit(generatedHeat, flexibility, -flexibility); }

    /**
     * Centres the heat between the bounds: bounds 2 and 6 give heat 4, upward slack 2 and downward
     * slack -2. A lower bound above the upper bound gives a negative upward slack, and the
     * constructor throws.
     */
    public static FlexibleHeatUnit createWithBounds(double flexibleLowerBound, double flexibleUpperBound) {
        double generatedHeat = (flexibleLowerBound + flexibleUpperBound)/2;
        return new FlexibleHeatUnit(generatedHeat, flexibleUpperBound-generatedHeat, flexibleLowerBound-generatedHeat);
    }
    
    public static FlexibleHeatUnit createFlexible(double lowerFlexibility, double upperFlexibility) {
        // Heat is zero, so the flexible value of such a unit is 0; its slack only matters once it
        // is added to other units.
        if(lowerFlexibility>0 || upperFlexibility<0) throw new IllegalArgumentException();
        return new FlexibleHeatUnit(0, upperFlexibility, lowerFlexibility);
    }
    
    public static FlexibleHeatUnit create(double generatedHeat, double positiveFlexibility, double negativeFlexibility) { return new FlexibleHeatUnit(generatedHeat, positiveFlexibility, negativeFlexibility); }

    /**
     * Adds heat and each slack component by component; a null argument returns this unchanged, so
     * callers can add possibly-null contributions.
     */
    public FlexibleHeatUnit plus(FlexibleHeatUnit unit) {
        if(unit==null) return this;
        return new FlexibleHeatUnit(generatedHeat+unit.generatedHeat, positiveFlexibility+unit.positiveFlexibility, negativeFlexibility+unit.negativeFlexibility);
    }

    /**
     * A negative multiplier flips the signs of both slacks, so the constructor throws whenever
     * either slack is nonzero.
     */
    public FlexibleHeatUnit times(double multiplier) { return new FlexibleHeatUnit(generatedHeat*multiplier, positiveFlexibility*multiplier, negativeFlexibility*multiplier); }

    /**
     * Keeps the heat with the larger magnitude (this unit's on a tie) and the narrower slack on
     * each side: (3, +2, -1) with (-5, +1, -4) gives (-5, +1, -1).
     */
    public FlexibleHeatUnit combineNeutrally(FlexibleHeatUnit other) {
        if(other==null) return this;
        return new FlexibleHeatUnit(
                Math.abs(generatedHeat) < Math.abs(other.generatedHeat) ? other.generatedHeat : generatedHeat,
                Math.min(positiveFlexibility, other.positiveFlexibility),
                Math.max(negativeFlexibility, other.negativeFlexibility));
    }

    public static FlexibleHeatUnit createNeutral() { return new FlexibleHeatUnit(0, 0, 0); }
    
    @Override
    public String toString() {
        // Prints the heat, both slacks as magnitudes and, after the @, the flexible value.
        return      ("FlexibleHeatUnit")
                +"("+Text.displayValue(generatedHeat)
                +" +"+Text.displayValue(positiveFlexibility)
                +" -"+Text.displayValue(-negativeFlexibility)+")"
                +"@("+Text.displayValue(getFlexibleValue())+")";
    }

}
