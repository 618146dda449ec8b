/*
 * Shared capability constants for tools: a liquid container, cutting at three ranks, a hammer, and
 * fire making. Fire making reverses the usual check, because the required capability hands the
 * decision to the tool's own capability. As a result, a FireMakingWithLight tool adds a sunlight
 * test at the tool's location, while a plain FireMaking tool always succeeds.
 */
package com.belderex.timecraft.capabilities;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.capability.CapabilityImpl;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.sun.SunState;

public class ToolCapabilities {

	public static final LiquidContainer     LIQUID_CONTAINER     = new LiquidContainer();
	public static final FireMaking 	        FIRE_MAKING                 = new FireMaking();
	public static final FireMakingWithLight FIRE_MAKING_WITH_LIGHT     = new FireMakingWithLight();
	
	/**
	 * All three cutting levels share the description 'cutting tool' and differ only in rank: 0.0
	 * general, 1.0 knife, 2.0 tree.
	 */
	public static final Cutting             CUTTING                     = new Cutting(0.0, "cutting tool");
	public static final Cutting             KNIFE_CUTTING               = new Cutting(1.0, "cutting tool");
	public static final Cutting             TREE_CUTTING                = new Cutting(2.0, "cutting tool");
	
	public static final Hammer              HAMMER                      = new Hammer(0.0, "hammer");

	public static class LiquidContainer extends CapabilityImpl {public LiquidContainer() {super(0.0, "liquid container");}}
	/**
	 * Implements Capability directly rather than extending CapabilityImpl, so it carries no rank.
	 */
	public static class FireMaking implements Capability {
	    
		/**
		 * Tool-side hook that isSatisfiedBy dispatches to; this base version accepts
		 * unconditionally.
		 */
		protected Capability.Result satisfies(Noun tool, FireMaking toolRequirement, Frame frame) {
		    return Result.createSuccess();
		}
	    
		@Override
		public Result isSatisfiedBy(Noun tool, Capability toolCapability, Frame frame) {
			// A tool capability that is not a FireMaking fails with no reason. Otherwise that
			// capability's satisfies decides, so a FIRE_MAKING requirement met by a
			// FIRE_MAKING_WITH_LIGHT tool runs the light check.
			if (!(toolCapability instanceof FireMaking)) return Result.createFailure();
			return ((FireMaking) toolCapability).satisfies(tool, this, frame);
		}
		@Override public String toString() {return this.getClass().getSimpleName() + "()";}
		@Override public String getNounDescription() {return "fire making tool";}
	}
	public static class FireMakingWithLight extends FireMaking {
	    private static final double BRIGHTNESS_THRESHOLD = 0.5;
		@Override
		protected Result satisfies(Noun tool, FireMaking toolRequirement, Frame frame) {
			// Starts from the tool's inventory location and climbs at most one level, to that
			// location's parent when one exists, so brightness is sampled there.
			Noun toolSpot = InventoryState.getLocation(tool, frame);
			Noun parent = PositionState.get(frame).getParent(toolSpot);
			if (parent != null) toolSpot = parent;
			double brightness = SunState.get(frame).getIntensityAt(toolSpot, frame);
			// Brightness below 0.5 fails, and exactly 0.5 passes.
			if (brightness < BRIGHTNESS_THRESHOLD) return Result.createFailure("there isn't enough sunlight");
			return Result.createSuccess();
		}
	}
	public static class Cutting extends CapabilityImpl {public Cutting(double rank, String nounDescription) {super(rank, nounDescription);}}
	public static class Hammer extends CapabilityImpl {
		public Hammer(double rank, String nounDescription) {super(rank, nounDescription);}
	}
	
}
